/*
 * A short-lived invisible hitbox that counts as an enemy projectile: a kinematic box in bullet
 * mode with no render object, destroyed after maxTimeToLive seconds. update runs its flash and
 * life timers only while alive. Once destroyed, it only counts deathTimer and queues itself for
 * removal.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class DamageSensor extends Entity {

    protected float offsetX;
    protected float offsetY;
    private float liveTimer;
    /**
     * Public so the creator can change the lifetime before it expires; default 5 s.
     */
    public float maxTimeToLive = 5f;
    private int cnt = 0;

    public DamageSensor (PlatformerGame game, float xPos, float yPos, float width, float height) {
        super(game, Globals.TYPE_ENEMY, width, height);
        objectType = Globals.ID_PROJECTILE;
        this.deathMaxTime = 0f;
        this.yOffsetCentre = height;
        //Box physics body definition
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        Body box = game.gameWorld.getWorld().createBody(def);

        //shape
        PolygonShape poly = new PolygonShape();
        // setAsBox takes half extents, so the box is 2·width by 2·height.
        poly.setAsBox(width, height);

        //Fixtures which defines physics characteristics of the shape
        FixtureDef fd = new FixtureDef();
        fd.shape = poly;
        fd.density = 1;
        fd.friction = 0.6f;
        fd.restitution = 0.15f;
        fd.filter.categoryBits = (short) this.filterType;
        fd.filter.maskBits = 13;


        box.createFixture(fd);

        poly.dispose();

        //Set the object in the scene using precomputed coordinates
        box.setTransform(xPos, yPos, 0);

        setBody(box);
        getBody().setUserData(this);
        // Bullet mode makes Box2D use continuous collision for this body, so it is swept through
        // each step rather than passing through thin bodies.
        getBody().setBullet(true);

        offsetX = game.worldFactor * game.hWorldWidth;
        offsetY = game.worldFactor * game.hWorldHeight + (game.worldFactor * yOffsetCentre);
        getBody().setTransform(xPos, yPos, 0);
    }

    @Override
    public void update(float delta) {
        if (destroyed) {
            deathTimer += delta;
            // With deathMaxTime 0, removal is queued on the first update after destruction that
            // has a positive delta.
            if (deathTimer > deathMaxTime) {
                game.gameWorld.entetiesToRemove.add(this);
            }
        } else {

            immuneTimer -= delta;
            if (dmgFlashTimer >= 0) {
                dmgFlashTimer -= delta;
            }
            if (dmgFlashTimer >= 0.24f) {
                changeColor(1.0f, dmgFlashTimer / Globals.DMG_FLASH_TIME, dmgFlashTimer / Globals.DMG_FLASH_TIME, 1f);
            } else if (dmgFlashTimer >= 0) {
                changeColor(1.0f, 1.0f - (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1.0f - (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1f);
            }

            liveTimer+=delta;
            // e.g. with the default 5 s and 60 updates a second, onDestroy runs at about the 301st
            // update.
            if (liveTimer>maxTimeToLive) {
                onDestroy();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
