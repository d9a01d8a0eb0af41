/*
 * Runs a boss through a timed attack cycle once activated: pause, chase toward the player, a
 * signal with a cast animation, then a bite phase, then back to pause. update adds delta to the
 * current phase's timer and moves to the next phase when that timer passes its limit. Outside the
 * signal and bite phases it also turns the body toward the player. Entering the bite phase calls
 * bite(), which spawns a damage sensor; the bite phase then moves that sensor with the boss each
 * frame and repeats the bite sound. Nothing happens until activate is called, because state starts
 * as IDLE.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.DamageSensor;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.badlogic.gdx.math.MathUtils;

public class WolfBossAI extends NPCAI {
    /**
     * Squared distance to the player, refreshed on each chase frame and compared against squared
     * thresholds.
     */
    float dist2;
    private static final int PAUSE = 1;
    private static final int BITE = 10;
    private static final int FINISH_BITE = 11;
    private static final int CHASE = 12;
    private static final int SIGNAL = 13;
    private static final float MAX_SHOT_DISTANCE_POW_2 = 133f;

    private float pauseTimer = 0f;
    private float biteTimer;
    /**
     * Phase limits below are in the same units as the delta passed to update.
     */
    private float biteTime = 5.5f;
    private float signalTime = 2.5f;
    private float signalTimer;
    private float chaseTimer;
    private float chaseTime = 3f;
    /**
     * Offset of the bite sensor from the boss body; the x part is multiplied by facing so it
     * mirrors to the side the boss faces.
     */
    private float projectileOffsetX;
    private float projectileOffsetY;
    private float dX;
    private float dY;
    private int state = IDLE;
    private float pauseTime;
    private float runX;
    /**
     * Real-time length of one attack animation loop, accumulated into signalDurationAcc to time
     * each repeated bite sound; biteCnt caps the sounds at 8.
     */
    private float signalDuration;
    private float signalDurationAcc;
    private int biteCnt;
    private DamageSensor biteSensor;

    public WolfBossAI(PlatformerGame game, Entity entity, float dX, float dY, float pauseTime) {
        super(game, entity, Globals.AI_IGNORE);

        // Constructor arguments kept as comma-separated text.
        this.params = dX + "," + dY + "," + pauseTime;
        this.pauseTime = pauseTime;
        this.dX = dX;
        this.dY = dY;
        this.projectileOffsetX = 3.35f;
        this.projectileOffsetY = 0.6f;
    }

    @Override
    public void activate() {
        state = PAUSE;
    }

    @Override
    public void update(float delta) {
        if (state != IDLE) {
            // Facing is frozen during signal and bite, so the boss keeps attacking in the
            // direction it faced when the signal began.
            if (state != BITE && state != SIGNAL) {
                // The 0.25 margin is a dead zone: when the player is within 0.25 of the boss in x,
                // neither branch runs, and facing and runX keep their last values.
                if (game.gameWorld.player.getBody().getPosition().x - .25f > entity.getBody().getPosition().x) {
                    entity.setFacing(Globals.FACING_RIGHT);
                    runX = dX;
                    // Facing right rotates the body by PI; facing left resets the angle to 0.
                    entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, MathUtils.PI);
                } else if (game.gameWorld.player.getBody().getPosition().x + .25f < entity.getBody().getPosition().x) {
                    entity.setFacing(Globals.FACING_LEFT);
                    runX = -dX;
                    entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, 0f);
                }
            }

            if (state == PAUSE) {
                pauseTimer += delta;

                if (pauseTimer > pauseTime) {
                    state = CHASE;
                    pauseTimer = 0f;
                }
            } else if (state == CHASE) {
                chaseTimer += delta;
                dist2 = getDistanceToPlayer();
                // dist2 is squared, so 15 means about 3.87 units; closer than that, the boss
                // stands still with the idle animation.
                if (dist2 > 15) {
                    // Speed scales with distance, for example dist2 50 gives factor 0.45 and
                    // velocity 0.45 * runX.
                    float vel = runX * getRunFactor(dist2);
                    System.out.println("dst=" + dist2 + ", vel=" + vel);
                    entity.getBody().setLinearVelocity(vel, 0f);
                    if (!entity.getRenderObject().animationCtrl.current.animation.id.equalsIgnoreCase("walk")) {
                        entity.getRenderObject().animationCtrl.animate("walk", -1, 1f, entity.getRenderObject().animListener, 0.3f);
                    }
                    // Walk playback speed is the factor times 1.5, capped at 1, for example 0.45
                    // gives 0.675 and 0.75 or more gives 1.
                    entity.getRenderObject().animationCtrl.current.speed = Math.min(getRunFactor(dist2) * 1.5f, 1f);
                } else {
                    entity.getBody().setLinearVelocity(0f, 0f);
                    if (!entity.getRenderObject().animationCtrl.current.animation.id.equalsIgnoreCase("Take 001")) {
                        entity.getRenderObject().animationCtrl.animate("Take 001", -1, 1f, entity.getRenderObject().animListener, 0.3f);
                    }
                }

                // The chase ends on time alone, whatever the distance.
                if (chaseTimer > chaseTime) {
                    state = SIGNAL;
                    chaseTimer = 0;
                    entity.getBody().setLinearVelocity(0f, 0f);
                    game.playSFX(game.getAssets().sfxWolfSignal);
                    // The cast plays once at 0.55 speed, and the listener then switches back to
                    // the idle animation.
                    entity.getRenderObject().animationCtrl.animate("cast", 1, .55f, entity.getRenderObject().animListener, 0.3f);
                    entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
                }
            } else if (state == SIGNAL) {
                signalTimer += delta;

                if (signalTimer > signalTime) {
                    state = BITE;
                    signalTimer = 0f;
                    game.playSFX(game.getAssets().sfxBite);
                    // Playing at speed 1.75 shortens each loop, so the duration is divided by
                    // 1.75; a duration of 1.4 gives 0.8 per loop.
                    signalDuration = entity.getRenderObject().animationCtrl.animate("attack", 8, 1.75f, entity.getRenderObject().animListener, 0.3f).duration;
                    signalDuration /= 1.75f;
                    signalDurationAcc = signalDuration;
                    // The sound just played counts as the first bite.
                    biteCnt = 1;
                    bite();
                }
            } else if (state == BITE) {
                biteTimer += delta;

                // Once biteTime passes, the phase returns to PAUSE, but the rest of this frame
                // still runs.
                if (biteTimer > biteTime) {
                    state = PAUSE;
                    biteTimer = 0f;
                }

                // With 0.8 per loop, sounds play at 0.8, 1.6 and so on up to 4.8 (biteCnt 7); the
                // phase ends at 5.5, before 5.6 is reached. At most one sound plays per frame.
                if (biteTimer > signalDurationAcc) {
                    if (biteCnt < 8) {
                        game.playSFX(game.getAssets().sfxBite);
                        signalDurationAcc += signalDuration;
                        biteCnt++;
                    }
                }

                // biteSensor is created by bite() on entry to BITE, so it is never null here. The sensor
                // follows the boss, and its x offset is mirrored by facing.
                if (!biteSensor.destroyed) {
                    biteSensor.getBody().setTransform(entity.getBody().getPosition().x + projectileOffsetX * entity.getFacing(),
                            entity.getBody().getPosition().y + projectileOffsetY, 0f);
                }
            }
        }
    }

    private float getRunFactor(float distance) {
        // Thresholds compare squared distance: below 36 gives 0.15, below 49 gives 0.3, and so on
        // up to 1 at 100 or more; for example 40 gives 0.3.
        return distance < 6 * 6 ? .15f
                : distance < 7 * 7 ? .3f
                : distance < 8 * 8 ? .45f
                : distance < 9 * 9 ? .6f
                : distance < 10 * 10 ? .75f
                : 1.f;
    }

    private float getDistanceToPlayer() {
        // dst2 returns the squared distance, which avoids a square root.
        return game.gameWorld.player.getBody().getPosition().dst2(entity.getBody().getPosition());
    }

    @Override
    public void onDestroy() {
        // biteSensor stays null until the first bite.
        if (biteSensor != null) {
            biteSensor.onDestroy();
        }
    }

    private void bite() {
        // A 0.5 by 0.5 sensor is placed at the mirrored offset and added to the world's entity
        // list.
        biteSensor = new DamageSensor(game, entity.getBody().getPosition().x + projectileOffsetX * entity.getFacing(), entity.getBody().getPosition().y + projectileOffsetY, .5f, .5f);
        // The lifetime of 5 is shorter than biteTime, so the sensor can end while the bite phase
        // is still running; the destroyed check in update covers that.
        biteSensor.maxTimeToLive = 5f;
        game.gameWorld.enteties.add(biteSensor);
    }
}
