/*
 * Drives an ice guardian boss through a repeating cycle: PAUSE, SIGNAL_CHASE, CHASE, SIGNAL, BASH
 * and back to PAUSE, each step ending when its timer passes a fixed duration. The class keeps its
 * own state field, which starts at IDLE, so update does nothing until activate sets PAUSE and adds
 * the boss's teleporters. The boss is immune while signalling. During BASH a damage sensor made by
 * bash follows the boss, and onDestroy removes that sensor.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.DamageSensor;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.IceGuardianBoss;
import com.badlogic.gdx.math.MathUtils;

public class IceGuardianBossAI extends NPCAI {

    /**
     * Created by bash when BASH begins and moved each BASH frame. It is null until the first bash,
     * which is why onDestroy checks it.
     */
    private DamageSensor bashSensor;

    /**
     * State codes for this class's own state field.
     */
    private static final int PAUSE = 1;
    private static final int BASH = 10;
    private static final int SIGNAL = 13;
    private static final int SIGNAL_CHASE = 14;
    private static final int CHASE = 12;

    private float pauseTimer = 0;
    private float biteTimer;
    private float signalTimer;
    private float signalChaseTimer;
    private float chaseTimer;
    private float runX;

    private float pauseTime;
    private float biteTime = 3;
    private float signalTime = 2.5f;
    private float signalChaseTime = 2f;
    private float chaseTime = 3.5f;

    private float dX;
    private float dY;
    private float maxHealth;
    float dist2;
    private float projectileOffsetX;
    private float projectileOffsetY;
    /**
     * signalDuration is one loop of the attack animation in real seconds. signalDurationAcc is the
     * BASH time at which the next thud sound plays.
     */
    private float signalDuration;
    private float signalDurationAcc;
    /**
     * Number of thuds played in the current BASH, capped at 4.
     */
    private int bashCnt;

    private int state = IDLE;

    public IceGuardianBossAI(PlatformerGame game, Entity entity, float dX, float dY, float pause, int maxHealth) {
        super(game, entity, Globals.AI_IGNORE);
        super.params = dX+","+dY+","+pause;
        this.pauseTime = pause;
        this.dX = dX;
        this.dY = dY;
        this.maxHealth = maxHealth;

        projectileOffsetX = 2.95f;
        projectileOffsetY = 0f;
    }

    public void activate(){
        // Must be called before update does anything, because state starts at IDLE.
        this.state=PAUSE;
        ((IceGuardianBoss)entity).addTeleporters();
    }

    public void update(float delta) {
        if (state != IDLE) {
            // Facing is frozen during SIGNAL and BASH, so the wind-up and attack keep the
            // direction they started with.
            if(state != BASH && state != SIGNAL){
                if(game.gameWorld.player.getBody().getPosition().x>entity.getBody().getPosition().x){
                    entity.setFacing(Globals.FACING_RIGHT);
                    this.runX = dX;
                    entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, MathUtils.PI);
                } else {
                    entity.setFacing(Globals.FACING_LEFT);
                    this.runX = -dX;
                    entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, 0);
                }
            }


            if (state == PAUSE) {
                pauseTimer += delta;
                if (pauseTimer > this.pauseTime) {
                    //start signaling chase
                    state = SIGNAL_CHASE;
                    // Immunity lasts signalChaseTime (2 s), the same length as the SIGNAL_CHASE
                    // wait.
                    entity.setImmuneTimer(signalChaseTime);
                    entity.getRenderObject().animationCtrl.animate("summon", 1, 1f, entity.getRenderObject().animListener, 0.3f);
                    game.playSFX(game.getAssets().sfxIceSignal);
                    pauseTimer = 0;
                }
            } else if (state == SIGNAL_CHASE) {
                signalChaseTimer += delta;
                if (signalChaseTimer > signalChaseTime) {
                    state = CHASE;
                    signalChaseTimer = 0;
                }
            } else if (state == CHASE) {
                chaseTimer += delta;
                dist2 = getDistanceToPlayer();
                // The threshold is squared, so the boss walks until it is within about 1.41 units
                // of the player and then stands still.
                if (dist2 > 2.0f) {
                    //move toward player
                    entity.getBody().setLinearVelocity(runX, entity.getBody().getLinearVelocity().y);
                    if (!entity.getRenderObject().animationCtrl.current.animation.id.equalsIgnoreCase("walk")) {
                        //play animation
                        entity.getRenderObject().animationCtrl.animate("walk", -1, 1.0f, entity.getRenderObject().animListener, 0.3f);
                    }
                } else {
                    //loop standing animation
                    entity.getBody().setLinearVelocity(0, entity.getBody().getLinearVelocity().y);
                    if (!entity.getRenderObject().animationCtrl.current.animation.id.equalsIgnoreCase("Take 001")) {
                        //play animation
                        entity.getRenderObject().animationCtrl.animate("Take 001", -1, 1.0f, entity.getRenderObject().animListener, 0.3f);
                    }
                }
                // CHASE ends after 3.5 s whether or not the boss has reached the player.
                if (chaseTimer > chaseTime) {
                    //start signaling bash
                    state = SIGNAL;
                    chaseTimer = 0;
                    // Immune for the 2.5 s wind-up, and the cast animation falls back to "Take
                    // 001" when it ends.
                    entity.setImmuneTimer(signalTime);
                    entity.getRenderObject().animationCtrl.animate("cast", 1, 0.55f, entity.getRenderObject().animListener, 0.3f);
                    game.playSFX(game.getAssets().sfxIceSignal);
                    entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
                }
            } else if (state == SIGNAL) {
                signalTimer += delta;
                if (signalTimer > this.signalTime) {
                    //start bashing
                    state = BASH;
                    signalTimer = 0;
                    // animate returns an object whose duration is divided by the 1.75 playback
                    // speed to get seconds per loop. A duration of 1.4 gives 0.8 s, so thuds play
                    // at 0, 0.8, 1.6 and 2.4 s, all inside the 3 s biteTime.
                    signalDuration = entity.getRenderObject().animationCtrl.animate("attack", 6, 1.75f, entity.getRenderObject().animListener, 0.3f).duration;
                    signalDuration/=1.75f;
                    signalDurationAcc = signalDuration;
                    bashCnt = 1;
                    game.playSFX(game.getAssets().sfxThud);
                    bash();
                }
            } else if (state == BASH) {
                biteTimer += delta;
                // BASH lasts biteTime (3 s) and then returns to PAUSE. The reset of biteTimer
                // keeps the thud check below from firing on that frame.
                if (biteTimer > biteTime) {
                    state = PAUSE;
                    entity.getRenderObject().animationCtrl.animate("Take 001", 3, 0.55f, entity.getRenderObject().animListener, 0.3f);
                    biteTimer = 0;
                }
                if(biteTimer>signalDurationAcc && bashCnt<4){
                    game.playSFX(game.getAssets().sfxThud);
                    signalDurationAcc += signalDuration;
                    bashCnt++;
                }
                // bashSensor is set by bash() on entering BASH. It follows the boss each frame until it is
                // destroyed.
                if (!bashSensor.destroyed) {
                    bashSensor.getBody().setTransform(entity.getBody().getPosition().x + projectileOffsetX * entity.getFacing(),
                            entity.getBody().getPosition().y + projectileOffsetY, 0);
                }
            }

        }
    }

    private float getDistanceToPlayer() {
        return game.gameWorld.player.getBody().getPosition().dst2(entity.getBody().getPosition());
    }

    /**
     * Destroys the bash sensor, if one was ever made, when the AI is destroyed.
     */
    public void onDestroy(){
        if(bashSensor!=null){
            bashSensor.onDestroy();
        }
    }

    /**
     * Builds a 1.75 by 0.75 sensor offset along the facing. It lives for biteTime seconds, the
     * same as the BASH state.
     */
    private void bash() {
        this.bashSensor = new DamageSensor(game,
                entity.getBody().getPosition().x + projectileOffsetX * entity.getFacing(),
                entity.getBody().getPosition().y + projectileOffsetY, 1.75f, 0.75f
        );
        this.bashSensor.maxTimeToLive = biteTime;
        game.gameWorld.enteties.add(bashSensor);
    }


}
