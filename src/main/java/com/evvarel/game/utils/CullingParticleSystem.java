package com.evvarel.game.utils;

import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Player;

/**
 * Holds the particle batches and effects in place of libGDX's ParticleSystem, which is final.
 * Effects that have finished are dropped, and effects more than a screen away from the player
 * are updated but not drawn.
 */
public class CullingParticleSystem implements RenderableProvider {

    private PlatformerGame game;
    private Array<ParticleBatch<?>> batches = new Array<ParticleBatch<?>>();
    private Array<ParticleEffect> effects = new Array<ParticleEffect>();
    private Vector3 effectPos = new Vector3();

    public CullingParticleSystem(PlatformerGame game) {
        this.game = game;
    }

    public void add(ParticleBatch<?> batch) {
        batches.add(batch);
    }

    public void add(ParticleEffect effect) {
        effects.add(effect);
    }

    public void remove(ParticleEffect effect) {
        effects.removeValue(effect, true);
    }

    public void removeAll() {
        effects.clear();
    }

    /**
     * deltaTimeSqr is the squared step; each controller now works it out itself from deltaTime.
     * A continuous effect restarts itself and never completes, so only one-shot effects are dropped.
     */
    public void update(float deltaTime, float deltaTimeSqr) {
        for (int i = effects.size - 1; i >= 0; i--) {
            effects.get(i).update(deltaTime);
            if (effects.get(i).isComplete()) {
                effects.removeIndex(i);
            }
        }
    }

    public void begin() {
        for (ParticleBatch<?> batch : batches) {
            batch.begin();
        }
    }

    /**
     * Effect positions are in model space, where the player's model sits at its body position
     * times worldFactor minus its offsets.
     */
    public void draw() {
        Player player = game.gameWorld.getPlayer();
        float x = player.getBody().getPosition().x * game.worldFactor - player.getOffsetX();
        float y = player.getBody().getPosition().y * game.worldFactor - player.getOffsetY();
        for (ParticleEffect effect : effects) {
            effect.getControllers().first().transform.getTranslation(effectPos);
            if (Math.abs(effectPos.x - x) < game.worldWidth * game.worldFactor
                    && Math.abs(effectPos.y - y) < game.worldHeight * game.worldFactor) {
                effect.draw();
            }
        }
    }

    public void end() {
        for (ParticleBatch<?> batch : batches) {
            batch.end();
        }
    }

    @Override
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
        for (ParticleBatch<?> batch : batches) {
            batch.getRenderables(renderables, pool);
        }
    }

    public Array<ParticleBatch<?>> getBatches() {
        return batches;
    }
}
