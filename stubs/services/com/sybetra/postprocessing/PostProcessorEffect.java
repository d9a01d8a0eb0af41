// Stand-in for the post-processing library's PostProcessorEffect: an effect that can be switched on and off.
package com.sybetra.postprocessing;

public abstract class PostProcessorEffect {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
