/*
 * Builds a PostProcessor with a bloom effect and exposes a few calls that drive it. init creates
 * the processor and bloom and sets the timing fields to zero; capture, render, resume and dispose
 * forward to the processor. startBloom and startVignette store a duration, zero their timer and
 * enable their effect, and reset disables both. The vignette may be null, so every use of it is
 * guarded.
 */
package com.sybetra.postprocessing.effects;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.sybetra.postprocessing.PostProcessor;
import com.sybetra.utils.ShaderLoader;

public class EffectHandler {
    /**
     * Evaluated once when the class loads, so Gdx.app must already be set by then.
     */
    private static final boolean isDesktop = Gdx.app.getType() == Application.ApplicationType.Desktop;

    private PostProcessor postProcessor;
    private Bloom bloom;
    private Vignette vignette;

    private float bloomTime;
    private float bloomTimer;
    private float vignetteTime;
    private float vignetteTimer;

    private float maxVignetteIntensity;
    private float maxLutIntensity;
    private float maxBloomIntensity;
    float factor;

    public EffectHandler(){
        init();
    }

    public void init(){
        vignetteTime = 0;
        bloomTime = 0;
        bloomTimer = 0;
        vignetteTimer = 0;

        maxVignetteIntensity = 1;
        maxLutIntensity = 0.5f;
        maxBloomIntensity = 1.5f;

        // Shaders are loaded from the "shaders/" folder.
        ShaderLoader.BasePath = "shaders/";

        // create a PostProcessor instance.
        postProcessor = new PostProcessor (true, false, isDesktop);
        // Both depth and colour buffers are cleared before each capture.
        postProcessor.setClearBits(GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_COLOR_BUFFER_BIT);

        // Bloom runs at a quarter of the screen size in each axis, e.g. 1280×720 gives 320×180.
        bloom = new Bloom((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        bloom.setThreshold(0.1f);
        bloom.setEnabled(true);
        postProcessor.addEffect(bloom);
    }

    public void startBloom(float time) {
        bloomTime = time;
        bloomTimer = 0;
        bloom.setEnabled(true);
    }

    public void startVignette(float time){
        vignetteTime = time;
        vignetteTimer = 0;
        if (vignette != null)
            vignette.setEnabled(true);
    }

    public void resume(){
        postProcessor.rebind();
    }

    public void dispose(){
        postProcessor.dispose();
    }

    public void render() {
        postProcessor.render();
    }

    public void capture(float delta){
        postProcessor.capture();
    }

    /**
     * startBloom re-enables bloom after this call.
     */
    public void reset(){

        if (vignette != null)
            vignette.setEnabled(false);
        bloom.setEnabled(false);
    }

}
