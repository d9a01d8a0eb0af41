// Stand-in for the post-processing library's Vignette effect: nothing is drawn.
package com.sybetra.postprocessing.effects;

import com.sybetra.postprocessing.PostProcessorEffect;

public class Vignette extends PostProcessorEffect {
}
