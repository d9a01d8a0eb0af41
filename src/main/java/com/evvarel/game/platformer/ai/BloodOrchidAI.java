/*
 * Drives a stationary shooter that stays inert until activate moves it from IDLE to PAUSE. Each
 * update it faces the player, then steps a state machine. When the pause has run out and the
 * player is within range, it plays a cast animation and signal sound. After signalTime it starts
 * the attack, and projectileTime later it spawns one projectile and pauses again. While waiting it
 * drops into SLEEP when the player leaves range and wakes back to PAUSE when the player returns.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Projectile;

public class BloodOrchidAI extends NPCAI
{
    private static final int START_SHOOT = 10;
    private static final int FINISH_SHOOT = 11;
    private static final int SIGNAL = 0;
    private static final int PAUSE = 1;
    /**
     * Compared with squared distances, so the reach is about 11.5 units.
     */
    private static final float MAX_SHOT_DISTANCE_POW_2 = 133f;
    private static final int SLEEP = 5;
    private float shootX;
    private float pauseTimer = 0;
    private int state = PAUSE;
    private float pause;
    private float dX, dY;
    private float projectileTime, projectileOffsetX, projectileOffsetY;
    private float projectileTimer;
    private float signalTime, signalDuration, signalTimer;
    float dist2;


    public BloodOrchidAI(final PlatformerGame game, final Entity entity, final float dx, final float dy, final float pause)
    {
        super(game, entity, Globals.AI_IGNORE);
        params = dx + "," + dy + "," + pause;
        this.pause = pause;
        this.dX = dx;
        this.dY = dy;
        // IDLE makes update return at once until activate is called.
        state = IDLE;       // start in deactivated state
        setModelSpecifics(entity.getModelName());
    }

    /**
     * Only "bee" and "plant" names set values, and only "plant" sets a signal time, so a bee's
     * signal phase ends on the first update after some time has passed.
     */
    private void setModelSpecifics(final String modelName)
    {
        if (modelName.contains("bee"))
        {
            projectileTime = .6f;
            projectileOffsetX = 1.1f;
            projectileOffsetY = -.25f;
        }
        else if (modelName.contains("plant"))
        {
            projectileTime = .5f;
            projectileOffsetX = 1.5f;
            projectileOffsetY = .8f;
            signalTime = 2.5f;
        }
    }


    @Override
    public void activate()
    {
        state = PAUSE;
    }


    @Override
    public void update(final float delta)
    {
        if (state == IDLE) return;
        pauseTimer -= delta;

        dist2 = getDistanceToPlayer();

        // Always face player
        if (game.gameWorld.player.getBody().getPosition().x > entity.getBody().getPosition().x)
        {
            entity.setFacing(Globals.FACING_RIGHT);
            shootX = dX;
        }
        else
        {
            entity.setFacing(Globals.FACING_LEFT);
            shootX = -dX;
        }

        if (pauseTimer < 0 && state == PAUSE && dist2 < MAX_SHOT_DISTANCE_POW_2)
        {
            state = SIGNAL;
            // The cast animation's duration is kept so the signal sound can be repeated while the
            // signal lasts.
            signalDuration = entity.getRenderObject().animationCtrl.animate("cast", 2, 1.1f, entity.getRenderObject().animListener, .3f).duration;
            game.playSFX(game.getAssets().sfxPlantSignal);
        }
        else if (state == SIGNAL)
        {
            signalTimer += delta;
            // Each time the timer passes the threshold, the sound replays and the threshold
            // triples; for example, a 0.8 s cast replays at 0.8 s and again at 2.4 s, just before
            // a 2.5 s signal ends.
            if (signalTimer > signalDuration)
            {
                game.playSFX(game.getAssets().sfxPlantSignal);
                signalDuration *= 3;
            }

            if (signalTimer > signalTime)
            {
                state = START_SHOOT;
                signalTimer = 0;
            }
        }
        else if (state == START_SHOOT)
        {
            entity.getRenderObject().animationCtrl.animate("attack", 1, entity.getRenderObject().animListener, .3f);
            entity.getRenderObject().animListener.setOnEndAnimation("idle");
            state = FINISH_SHOOT;
        }
        else if (state == FINISH_SHOOT)
        {
            projectileTimer += delta;
            if (projectileTimer >= projectileTime)
            {
                projectileTimer = 0;
                shoot();
                pauseTimer = pause;
                state = PAUSE;
            }
        }
        else if (dist2 > MAX_SHOT_DISTANCE_POW_2 && state != SLEEP)
        {

            state = SLEEP;
            entity.getRenderObject().animationCtrl.animate("Take 001", -1, null, .3f);
        }
        else if (dist2 < MAX_SHOT_DISTANCE_POW_2 && state != PAUSE)
        {
            state = PAUSE;
            entity.getRenderObject().animationCtrl.animate("idle", -1, null, .3f);
            entity.getRenderObject().animListener.setOnEndAnimation("idle");
        }


    }


    private float getDistanceToPlayer()
    {
        return game.gameWorld.player.getBody().getPosition().dst2(entity.getBody().getPosition());
    }


    private void shoot()
    {
        Projectile pt = new Projectile(game, entity.getBody().getPosition().x + (projectileOffsetX * entity.getFacing()), entity.getBody().getPosition().y + projectileOffsetY, shootX, dY);
        game.gameWorld.enteties.add(pt);
    }


}
