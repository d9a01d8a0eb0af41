/*
 * Drives a hovering enemy that turns toward the player every tick and fires projectiles at it in a
 * repeating cycle. Nothing happens while the entity's immune timer is zero or above. First a pause
 * runs out. The AI then waits until the player is in range and plays the attack animation. After a
 * model-specific delay it adds the projectile to the game world and starts the pause again. The
 * constructor turns gravity off, and setAsDead turns it back on so the body falls.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Projectile;

public class FlyAimShootAI extends NPCAI {
    private static final int PAUSE = 1;
    private static final int START_SHOOT = 10;
    private static final int FINISH_SHOOT = 11;
    private float pauseTimer = 0;
    private float pause;
    private int state = PAUSE;
    private float dX;
    private float dY;
    /**
     * This is compared against a squared distance, so the range is the square root of 400 * 0.81 =
     * 324, which is 18 world units.
     */
    private static final float MAX_SHOT_DISTANCE_POW_2 = 400 * 0.81f;
    private float projectileOffsetX;
    private float projectileOffsetY;
    private float projectileTime;
    private float projectileTimer;
    /**
     * Horizontal projectile speed for the next shot: dX with its sign flipped to point at the
     * player. It is refreshed every active tick before the state checks run.
     */
    private float shootX;

    public FlyAimShootAI(PlatformerGame game, Entity entity, float dX, float dY, float pause) {
        super(game, entity, Globals.AI_FLY_AIM_SHOOT);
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

    @Override
    public void setAsDead() {
        entity.getBody().setGravityScale(1);
        entity.getBody().setLinearDamping(5);
        entity.getBody().setAwake(true);
    }

    /**
     * The delay and spawn offset are chosen by substring of the model name, checked in order. A
     * name containing both "bee" and "bat" gets the bee values, and any other name gets the
     * defaults.
     */
    private void setModelSpecifics(String modelName) {
        if (modelName.contains("bee")) {
            projectileTime = 0.6f;
            projectileOffsetX = 1.1f;
            projectileOffsetY = -0.25f;
        } else if (modelName.contains("bat")) {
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
    public void update(float delta) {
        if (entity.getImmuneTimer() < 0) {
            pauseTimer -= delta;
            if (game.gameWorld.player.getBody().getPosition().x > entity.getBody().getPosition().x) {
                entity.setFacing(Globals.FACING_RIGHT);
                shootX = dX;
            } else {
                entity.setFacing(Globals.FACING_LEFT);
                shootX = -dX;
            }

            // pauseTimer starts at 0 and is decremented before this check, so the first active
            // tick already starts a shot cycle.
            if (pauseTimer < 0 && state == PAUSE) {
                state = START_SHOOT;
            }
            // The AI stays in START_SHOOT until the player is in range. The else-if is skipped on
            // the tick that switches to FINISH_SHOOT, so the delay counts from the next tick; for
            // a bee, 0.6 s at a delta of 0.02 is 30 ticks.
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

    private void shoot() {
        // The projectile spawns at the body's x shifted by projectileOffsetX times the facing
        // value. The muzzle therefore sits on the side the entity faces after this tick's facing
        // update.
        Projectile pt = new Projectile(game,
                entity.getBody().getPosition().x + projectileOffsetX * entity.getFacing(),
                entity.getBody().getPosition().y + projectileOffsetY,
                shootX,
                dY);
        game.gameWorld.enteties.add(pt);
    }
}
