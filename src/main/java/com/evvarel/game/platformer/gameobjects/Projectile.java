/*
 * Fires a projectile: a kinematic box body moving at the given velocity, drawn with a render
 * object taken from the screen's pool and followed by a trail particle effect. update moves and
 * spins the model each frame and calls onDestroy once the time to live runs out. onDestroy returns
 * the render object to the pool, shows a hit effect and removes the trail. With deathMaxTime at
 * zero, the next update with a positive delta queues the entity for removal from the world.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Projectile extends Entity {
    private static final float HEIGHT = 0.25f;
    private static final float WIDTH = 0.25f;
    /**
     * Lifetime in seconds; when liveTimer passes it, update calls onDestroy.
     */
    public float maxTimeToLive = 5f;
    private float liveTimer;
    protected float offsetX;
    protected float offsetY;
    /**
     * Counts onDestroy calls so that the pool release and hit effect happen only on the first one.
     */
    private int cnt = 0;
    private ParticleEffect particleEffect;
    private String particleEffectName = "trail.ef";

    public Projectile(final PlatformerGame game, float xPos, float yPos, float dX, float dY) {
        super(game, Globals.TYPE_ENEMY, WIDTH, HEIGHT);
        create(xPos, yPos, dX, dY);
    }

    /**
     * The effect name is stored before create runs, because create reads it when starting the
     * trail.
     */
    public Projectile(final PlatformerGame game, float xPos, float yPos, float dX, float dY, String effName) {
        super(game, Globals.TYPE_ENEMY, WIDTH, HEIGHT);
        particleEffectName = effName;
        create(xPos, yPos, dX, dY);
    }

    private void create(float xPos, float yPos, float dX, float dY) {
        objectType = Globals.ID_PROJECTILE;
        projectile = true;
        // A zero death time means removal is queued on the first update after destruction in which
        // delta is positive.
        deathMaxTime = .00f;
        yOffsetCentre = 0.25f;
        BodyDef def = new BodyDef();
        // A kinematic body is not moved by gravity or collisions, so the velocity set at the end
        // of create stays the same until changed.
        def.type = BodyDef.BodyType.KinematicBody;
        Body box = game.gameWorld.getWorld().createBody(def);
        PolygonShape poly = new PolygonShape();
        // setAsBox takes half extents, so the box is 0.5 by 0.5 world units.
        poly.setAsBox(WIDTH, HEIGHT);
        FixtureDef fd = new FixtureDef();
        fd.shape = poly;
        fd.density = 1;
        fd.friction = 0.6f;
        fd.restitution = 0.15f;
        fd.filter.categoryBits = (short) filterType;
        fd.filter.maskBits = 13;
        box.createFixture(fd);
        poly.dispose();
        box.setTransform(xPos, yPos, 0);
        setBody(box);
        getBody().setUserData(this);
        getBody().setBullet(true);
        offsetX = game.worldFactor * game.hWorldWidth;
        offsetY = (game.worldFactor * game.hWorldHeight) + (game.worldFactor * yOffsetCentre);
        renderObject = game.gameWorldScreen.projectilePool.obtain();
        game.gameWorldScreen.getRenderObjects().add(renderObject);
        getBody().setTransform(xPos, yPos, 0);
        // World coordinates are scaled by worldFactor and shifted by the half-world offsets, as in
        // Player.
        renderObject.modelInstance.transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);
        particleEffect = game.gameWorldScreen.showParticleEffect((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0, particleEffectName);
        getBody().setLinearVelocity(dX, dY);
    }

    @Override
    public void update(final float delta) {
        if (destroyed) {
            deathTimer += delta;  //counter up towards delete time
        }
        if (deathTimer > deathMaxTime) {
            game.gameWorld.entetiesToRemove.add(this);
        }
        // onDestroy gave the render object back to the pool; another projectile may hold it now.
        if (destroyed) return;

        immuneTimer -= delta;
        if (dmgFlashTimer >= 0) {
            dmgFlashTimer -= delta;
        }

        if (dmgFlashTimer >= 0.24f) {
            changeColor(1f, (dmgFlashTimer / Globals.DMG_FLASH_TIME), (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1f);
        } else if (dmgFlashTimer >= 0) {
            changeColor(1f, 1 - (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1 - (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1f);
        }
        renderObject.modelInstance.transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);
        // The trail copies the transform before the spin is applied below, so the particles follow
        // the position but do not rotate.
        particleEffect.setTransform(renderObject.modelInstance.transform);

        liveTimer += delta;
        // The angle is based on total lifetime and applied to a freshly set translation, so the
        // spin stays absolute; after 0.5 seconds it is 290°.
        renderObject.modelInstance.transform.rotate(Vector3.Z, 580f * liveTimer);
        renderObject.modelInstance.calculateTransforms();
        if (liveTimer > maxTimeToLive) {
            onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        cnt++;
        if (cnt == 1) {
            // Returning the render object to the pool here makes it reusable at once, which is why
            // update returns early while destroyed.
            super.onDestroy();
            game.gameWorldScreen.projectilePool.free(renderObject);
            game.gameWorldScreen.showParticleEffect((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0, "005_spell_dmg.ef");
        }
        // Trail removal sits outside the cnt guard and runs on every call.
        if (particleEffect != null) {
            game.gameWorldScreen.removeParticleEffect(particleEffect);
        }

    }
}
