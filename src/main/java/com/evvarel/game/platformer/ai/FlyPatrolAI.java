/*
 * Moves a gravity-free flying entity back and forth along a fixed velocity vector. Flown distance
 * is accumulated from the vector's length. Once it passes maxDistWalk, the entity stops driving
 * its body, faces front and idles for the pause time. It then reverses the vector, clears the
 * distance and flies again. All movement freezes while the entity's immune timer is zero or above.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;

public class FlyPatrolAI extends NPCAI {
    private static final int FLY = 0;
    private static final int PAUSE = 1;
    private float pauseTimer = 0;
    private float pause;
    private int state = FLY;

    public FlyPatrolAI(PlatformerGame game,
                       Entity entity, float dx,
                       float dy, float maxDist,
                       float pause) {
        super(game, entity, Globals.AI_FLY_PATROL);
        this.dir.set(dx, dy);
        this.maxDistWalk = maxDist;
        this.pause = pause;
        this.params = dx + "," + dy + "," + maxDist + "," + pause;
        entity.getBody().setGravityScale(0);
        entity.getBody().setLinearDamping(5);
        entity.getRenderObject().animationCtrl.animate("walk", -1, null, 0.3f);
        entity.getRenderObject().animListener.setOnEndAnimation("walk");
    }

    @Override
    public void setAsDead() {
        entity.getBody().setGravityScale(1);
        entity.getBody().setLinearDamping(5);
        entity.getBody().setAwake(true);
    }

    @Override
    public void update(float delta) {
        if (entity.getImmuneTimer() < 0) {
            pauseTimer -= delta;
            if (state == FLY) {
                // Distance is speed times time; for example, dir (2, 0) with maxDist 4 switches to
                // PAUSE after just over 2 seconds.
                dist += dir.len() * delta;
            }
            if (dist > maxDistWalk && state == FLY) {
                state = PAUSE;
                // The bat model keeps its walk animation while hovering in place, and other models
                // switch to "Take 001".
                if (entity.getModelName().contains("bat")) {
                    entity.getRenderObject().animationCtrl.animate("walk", -1, null, 0.3f);
                    entity.getRenderObject().animListener.setOnEndAnimation("walk");
                } else {
                    entity.getRenderObject().animationCtrl.animate("Take 001", -1, null, 0.3f);
                    entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
                }
                pauseTimer = pause;

                entity.setFacing(Globals.FACING_FRONT);
            }
            // dist is left above maxDistWalk during the pause, so this fires once pauseTimer drops
            // below zero. With a pause of 0 that happens on the next tick, because the timer was
            // just set to exactly 0.
            if (dist > maxDistWalk && pauseTimer < 0) {
                state = FLY;
                entity.getRenderObject().animationCtrl.animate("walk", -1, null, 0.3f);
                entity.getRenderObject().animListener.setOnEndAnimation("walk");
                dist = 0f;
                dir.scl(-1);
            }
            // Velocity is set only while flying, so during PAUSE the linear damping slows the
            // body. A purely vertical dir (x == 0) faces left.
            if (state == FLY) {
                if (dir.x > 0) {
                    entity.setFacing(Globals.FACING_RIGHT);
                } else {
                    entity.setFacing(Globals.FACING_LEFT);
                }
                entity.getBody().setLinearVelocity(dir);
            }
        }
    }
}
