/*
 * Drives a hovering enemy that fires projectiles with a fixed velocity (dX, dY) in a repeating
 * cycle, without turning toward the player. While the entity's immune timer is negative, a pause
 * runs out and the AI waits until the player is within range. It then starts the attack animation
 * and, after a model-specific delay, adds a projectile to the game world before pausing again.
 * Gravity is switched off at construction and restored by setAsDead.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Projectile;

public class FlyShootAI extends NPCAI {
    private static final int PAUSE = 1;
    private static final int START_SHOOT = 10;
    private static final int FINISH_SHOOT = 11;
    private float pauseTimer = 0;
    private float pause;
    private int state = PAUSE;
    private float dX;
    private float dY;
    /**
     * This is a squared-distance threshold: 400 * 0.81 = 324, so the player must be closer than 18
     * units.
     */
    private static final float MAX_SHOT_DISTANCE_POW_2 = 400 * 0.81f;
    private float projectileOffsetX;
    private float projectileOffsetY;
    private float projectileTime;
    private float projectileTimer;

    public FlyShootAI(PlatformerGame game, Entity entity, float dX, float dY, float pause) {
        super(game, entity, Globals.AI_FLY_SHOOT);
        // params joins the constructor arguments with commas; for example, dX 5, dY 0 and pause 2
        // give "5.0,0.0,2.0".
        this.params = dX + "," + dY + "," + pause;
        this.pause = pause;
        this.dX = dX;
        this.dY = dY;
        entity.getBody().setGravityScale(0);
        entity.getBody().setLinearDamping(5);

        setModelSpecifics(entity.getModelName());

        entity.getRenderObject().animationCtrl.animate("Take 001", -1, null, 0.3f);
        entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
    }

    /**
     * A name containing "bat" gets a longer delay and a wider offset, and every other name gets
     * the defaults.
     */
    private void setModelSpecifics(String modelName) {
        if (modelName.contains("bat")) {
            projectileTime = 0.65f;
            projectileOffsetX = 1.05f;
            projectileOffsetY = 0f;
        } else {
            projectileTime = 0.5f;
            projectileOffsetX = 1f;
            projectileOffsetY = 0;
        }
    }

    @Override
    public void setAsDead() {
        // Gravity is restored and the body is woken, so a sleeping body starts falling at once;
        // the damping matches the constructor's.
        entity.getBody().setGravityScale(1);
        entity.getBody().setLinearDamping(5);
        entity.getBody().setAwake(true);
    }

    @Override
    public void update(float delta) {
        if (entity.getImmuneTimer() < 0) {
            pauseTimer -= delta;
            // pauseTimer keeps counting down in every state and is only reset to pause when a shot
            // fires. The next cycle therefore starts pause seconds after the previous projectile.
            if (pauseTimer < 0 && state == PAUSE) {
                state = START_SHOOT;
            }
            if (state == START_SHOOT && getDistanceToPlayer() < MAX_SHOT_DISTANCE_POW_2) {
                entity.getRenderObject().animationCtrl.animate("attack", 1, entity.getRenderObject().animListener, 0.3f);
                state = FINISH_SHOOT;
            } else if (state == FINISH_SHOOT) {
                projectileTimer += delta;
                if (projectileTimer >= projectileTime) {
                    projectileTimer = 0f;
                    shoot();
                    pauseTimer = pause;
                    state = PAUSE;
                }
            }
        }
    }

    private float getDistanceToPlayer() {
        return game.gameWorld.player.getBody().getPosition().dst2(entity.getBody().getPosition());
    }

    /**
     * dX is used as given, so the shot's direction does not follow the entity's facing, while the
     * spawn offset does.
     */
    private void shoot() {
        Projectile pt = new Projectile(game,
                entity.getBody().getPosition().x + projectileOffsetX * entity.getFacing(),
                entity.getBody().getPosition().y + projectileOffsetY,
                dX,
                dY);
        game.gameWorld.enteties.add(pt);
    }
}
