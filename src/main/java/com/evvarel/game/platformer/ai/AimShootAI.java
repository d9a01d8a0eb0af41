/*
 * Drives a shooter that turns toward the player every frame and cycles between pausing and firing.
 * When the pause timer runs out, it waits in START_SHOOT until the player is within 18 units. It
 * then starts the attack animation and, after a model-dependent projectileTime, spawns one
 * projectile with speed (±dX, dY) and restarts the pause. Everything except the pause countdown
 * halts while the entity's immune timer is not negative.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Projectile;

public class AimShootAI extends NPCAI
{
    private static final int START_SHOOT = 10;
    private static final int FINISH_SHOOT = 11;
    private static final int PAUSE = 1;
    private float shootX;
    private float pauseTimer = 0;
    private int state = PAUSE;
    /**
     * Squared so it can be compared directly with the dst2 result.
     */
    private static final float MAX_SHOT_DISTANCE_POW_2 = 18 * 18;
    private float pause;
    private float dX, dY;
    private float projectileTime, projectileOffsetX, projectileOffsetY;
    private float projectileTimer;


    public AimShootAI(final PlatformerGame game, final Entity entity, final float dx, final float dy, final float pause)
    {
        super(game, entity, Globals.AI_AIM_SHOOT);
        // Records the constructor arguments as text; for example, 5, 2 and 1.5 give "5.0,2.0,1.5".
        params = dx + "," + dy + "," + pause;
        this.pause = pause;
        this.dX = dx;
        this.dY = dy;
        setModelSpecifics(entity.getModelName());
        // Loops "Take 001" with -1 as the count and also registers it on the listener that the
        // attack animation is later given.
        entity.getRenderObject().animationCtrl.animate("Take 001", -1, null, .3f);
        entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
    }

    /**
     * The first match wins, so a name containing both "hurler" and "bat" uses the hurler values;
     * any other name gets a 0.5 s delay and a 1-unit offset.
     */
    private void setModelSpecifics(final String modelName)
    {
        if (modelName.contains("hurler"))
        {
            projectileTime = .4f;
            projectileOffsetX = 1.55f;
            projectileOffsetY = .75f;
        }
        else if (modelName.contains("bat"))
        {
            projectileTime = .65f;
            projectileOffsetX = 1.05f;
            projectileOffsetY = 0;
        }
        else
        {
            projectileTime = .5f;
            projectileOffsetX = 1;
            projectileOffsetY = 0;
        }

    }


    @Override
    public void update(final float delta)
    {
        pauseTimer -= delta;
        if (entity.getImmuneTimer() < 0)
        {
            // When the x positions are equal, the left branch is taken.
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

            if (pauseTimer < 0 && state == PAUSE) state = START_SHOOT;

            // Out of range, the state stays START_SHOOT, and the attack starts on the first frame
            // the player comes within reach.
            if (state == START_SHOOT && getDistanceToPlayer() < MAX_SHOT_DISTANCE_POW_2)
            {
                entity.getRenderObject().animationCtrl.animate("attack", 1, entity.getRenderObject().animListener, .3f);
                state = FINISH_SHOOT;
            }
            else if (state == FINISH_SHOOT)
            {
                // The spawn lags the start of the attack animation, for example by 0.65 s for a
                // bat.
                projectileTimer += delta;
                if (projectileTimer >= projectileTime)
                {
                    projectileTimer = 0;
                    shoot();
                    pauseTimer = pause;
                    state = PAUSE;
                }
            }
        }
    }


    private float getDistanceToPlayer()
    {
        return game.gameWorld.player.getBody().getPosition().dst2(entity.getBody().getPosition());
    }


    private void shoot()
    {
        // The muzzle x offset is multiplied by the facing value so it mirrors when the entity
        // turns.
        Projectile pt = new Projectile(game, entity.getBody().getPosition().x + (projectileOffsetX * entity.getFacing()), entity.getBody().getPosition().y + projectileOffsetY, shootX, dY);
        game.gameWorld.enteties.add(pt);
    }

}
