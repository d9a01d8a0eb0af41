/*
 * Billboard particle batch whose renderables use a material built here instead of the one from the
 * parent batch. Each renderable blends additively and samples the batch texture, and the parent's
 * depth test attribute is logged before its material is replaced.
 */
package com.evvarel.game.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleShader;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;

/**
 * Billboard particle batch that renders particles with additive blending.
 */
public class AdditiveParticleBatch extends BillboardParticleBatch {

    public AdditiveParticleBatch(ParticleShader.AlignMode alignMode,
            boolean useGPU, int capacity) {
        super(alignMode, useGPU, capacity);
    }

    /**
     * Allocates a renderable whose material uses additive blending and the batch texture.
     *
     * @return the allocated renderable
     */
    @Override
    protected Renderable allocRenderable() {
        // Source colour is scaled by its alpha and added to what is already drawn, so overlapping
        // particles brighten toward white; the opacity is 1.
        BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE, 1.0f);
        Renderable result = super.allocRenderable();
        // Read from the parent's material before that material is replaced below, so its depth
        // settings can be logged.
        DepthTestAttribute depthTestAttribute = (DepthTestAttribute) result.material.get(DepthTestAttribute.Type);

        Gdx.app.log("DBG", "DepthTest, func=" + depthTestAttribute.depthFunc + ", far="
                + depthTestAttribute.depthRangeFar + ", near=" + depthTestAttribute.depthRangeNear
                + ", mask=" + depthTestAttribute.depthMask);

        // The new material holds only blending and the diffuse texture, so the parent's depth test
        // attribute is no longer on the renderable.
        result.material = new Material(blendingAttribute, TextureAttribute.createDiffuse(texture));
        return result;
    }
}
