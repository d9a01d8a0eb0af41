/*
 * Runs an enemy that stays idle until activate(), then loops through walking, signalling, slamming
 * and pausing. It walks along dir until the walked distance passes maxDistWalk, then turns toward
 * the player and signals for signalTime. It slams after attackTime, which launches a volley from
 * the three pre-made spikes. It then waits pauseTime before reversing dir and walking again. The
 * spike volley is tracked by attackState apart from the main state, and IDLE or DEAD stop all
 * updates.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.GolemSpike;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class GolemAI extends NPCAI {
    private static final int INACTIVE = 0;
    private static final int ACTIVE = 1;
    private static final int SIGNAL = 3;
    private static final int ATTACK = 4;
    private float pauseTimer = 0;
    private float attackTime = 2.05f;
    private float attackTimer = 0f;
    private float signalTime = 1.5f;
    private float signalTimer = 0f;
    private int attackObjCnt = 0;
    private float attackStateTimer;
    private int attackState = 0;

    private Array<GolemSpike> attackObjects = new Array<>();

    private float pauseTime;

    public GolemAI(PlatformerGame game,
                   Entity entity,
                   float dx, float dy,
                   float maxDist, float pause) {
        super(game, entity, Globals.AI_IGNORE);
        this.dir.set(-dx, dy);
        this.maxDistWalk = maxDist;
        pauseTime = pause;

        GolemSpike spike = new GolemSpike(game, entity.getBody().getPosition().x, -20);
        attackObjects.add(spike);
        game.gameWorld.enteties.add(spike);

        GolemSpike spike1 = new GolemSpike(game, entity.getBody().getPosition().x, -20);
        attackObjects.add(spike1);
        game.gameWorld.enteties.add(spike1);

        GolemSpike spike2 = new GolemSpike(game, entity.getBody().getPosition().x, -20);
        attackObjects.add(spike2);
        game.gameWorld.enteties.add(spike2);

        entity.getRenderObject().animationCtrl.animate("Take 001", -1, null, 0.3f);
        entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
        // not yet activated
        this.state = IDLE;
    }

    @Override
    public void update(float delta) {
        if (state == IDLE) {
            return;
        }
        if (state == DEAD) {
            return;
        }

        // state INACTIVE (0) is the walking state
        if (state == INACTIVE) {
            dist += dir.len() * delta;
            // Only the horizontal velocity is driven; the current vertical velocity is kept so
            // gravity still acts on the walking golem.
            entity.getBody().setLinearVelocity(dir.x, entity.getBody().getLinearVelocity().y);

            // Facing follows the walk direction, and a dir.x of 0 counts as left.
            if (dir.x > 0) {
                entity.setFacing(Globals.FACING_RIGHT);
            } else {
                entity.setFacing(Globals.FACING_LEFT);
            }

            // dist grows by the speed times delta; for example, a dir length of 2 and a maxDist of
            // 6 trigger the signal after just over 3 seconds.
            if (dist > maxDistWalk) {
                state = SIGNAL;
                // On stopping, the golem turns toward the player whatever its walk direction. The
                // body's angle is set to PI or 0 to match, and this facing is kept until the
                // volley uses it.
                if (game.gameWorld.player.getBody().getPosition().x > entity.getBody().getPosition().x) {
                    entity.setFacing(Globals.FACING_RIGHT);

                    entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, MathUtils.PI);
                } else {
                    entity.setFacing(Globals.FACING_LEFT);

                    entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, 0);
                }
                entity.getRenderObject().animationCtrl.animate("cast", 2, 1.25f, null, 0.3f);
                entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
                game.playSFX(game.getAssets().sfxGolemSignal);
            }
        } else if (state == SIGNAL) {
            signalTimer += delta;
            if (signalTimer > signalTime) {
                state = ATTACK;
                signalTimer = 0f;
                entity.getRenderObject().animationCtrl.queue("attack", 1, 1, entity.getRenderObject().animListener, 0.3f);
                entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
            }
        } else if (state == ACTIVE) {
            pauseTimer += delta;
            // After the pause the walk direction is reversed and the distance cleared, so the
            // golem paces back and forth over maxDistWalk.
            if (pauseTimer > pauseTime) {
                state = INACTIVE;
                entity.getRenderObject().animationCtrl.animate("walk", -1, null, 0.3f);
                entity.getRenderObject().animListener.setOnEndAnimation("walk");
                dir.scl(-1f);
                dist = 0f;
                pauseTimer = 0;
            }
        } else if (state == ATTACK) {
            attackTimer += delta;
            if (attackTimer > attackTime) {
                // The slam sound and the start of the volley happen on the same tick.
                game.playSFX(game.getAssets().sfxSlam);
                attackState = 1;
                state = ACTIVE;
                attackTimer = 0f;
            }
        }
        if (attackState == 1) {
            attackStateTimer += delta;
            // Spike i fires when attackStateTimer passes i * 0.2 s. It is placed (3.5 + 3i) units
            // ahead in the facing direction at the bottom of the body: 3.5, 6.5 and 9.5 units,
            // about 0.2 s apart.
            if (attackStateTimer > attackObjCnt * 0.2f) {
                attackObjects.get(attackObjCnt).init(
                        entity.getFacing(),
                        entity.getBody().getPosition().x + (3.5f + attackObjCnt * 3) * entity
                                .getFacing(),
                        entity.getBody().getPosition().y - entity.getHalfHeight());
                attackObjCnt++;
            }
            // The count is compared after the increment, so the pool index stays in range. This
            // block runs in any non-idle, living state, so a volley finishes even when the main
            // state changes before it ends.
            if (attackObjCnt >= attackObjects.size) {
                attackObjCnt = 0;
                attackStateTimer = 0f;
                attackState = 0;
            }
        }
    }

    @Override
    public void activate() {
        // Activation starts with walking, so the first slam comes only after a full walk leg, the
        // signal and the attack delay.
        state = INACTIVE;
        entity.getRenderObject().animationCtrl.animate("walk", -1, null, 0.3f);
        entity.getRenderObject().animListener.setOnEndAnimation("walk");
    }
}
