// Stand-in for the post-processing library's PostProcessor: no off-screen buffer, so the scene is drawn straight
// to the screen and passes through unchanged; the effects are kept but not drawn.
package com.sybetra.postprocessing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

public class PostProcessor {
    private final Array<PostProcessorEffect> effects = new Array<>();
    private int clearBits;

    public PostProcessor(boolean useDepth, boolean useAlphaChannel, boolean use32Bits) {
    }

    public void setClearBits(int bits) {
        clearBits = bits;
    }

    public void addEffect(PostProcessorEffect effect) {
        effects.add(effect);
    }

    /** Starts a frame: clears what the scene is drawn into, here the screen. */
    public void capture() {
        Gdx.gl.glClear(clearBits);
    }

    /** Ends a frame: the captured scene is already on the screen. */
    public void render() {
    }

    /** No GL resources are held, so there is nothing to rebind. */
    public void rebind() {
    }

    public void dispose() {
        effects.clear();
    }
}
