// Stand-in for the post-processing library's Bloom effect: its settings are kept, nothing is drawn.
package com.sybetra.postprocessing.effects;

import com.sybetra.postprocessing.PostProcessorEffect;

public class Bloom extends PostProcessorEffect {
    private final int fboWidth;
    private final int fboHeight;
    private float threshold;

    public Bloom(int fboWidth, int fboHeight) {
        this.fboWidth = fboWidth;
        this.fboHeight = fboHeight;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }
}
