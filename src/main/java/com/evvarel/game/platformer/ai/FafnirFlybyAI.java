/*
 * Controls a flying dragon that passes back and forth over the player without gravity. While
 * flying, it fires one downward three-projectile volley per pass when within 16 units, pauses 1 s,
 * and reverses toward the player once 35 or more units away, which re-arms the shot. FLEE is
 * public and is not entered by this class's own code; in it the dragon flies right at speed 30 and
 * destroys itself after 5 s. setAsDead restores gravity so the body falls.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Projectile;

public class FafnirFlybyAI extends NPCAI
{
    private static final int SHOOT = 11;
    private static final int PAUSE = 1;
    private static final int FLY = 0;
    public static final int FLEE = 12;
    private float projectileOffsetX, projectileOffsetY;
    private float projectileTime, projectileTimer;
    private float pauseTime, pauseTimer;
    private float distToPly;
    private float shotDx;
    private boolean shotThisTurn = false;
    /**
     * Both limits are squared to match dst2: 35 units to turn back, 16 units to fire.
     */
    private float maxDistToPly = 35f * 35f;
    private float minShotDist = 16f * 16f;
    private float fleeTimer = 0;
    private float fleeTime = 5;


    public FafnirFlybyAI(PlatformerGame game, Entity e, float dx, float dy)
    {
        super(game, e, 8);
        dir.set(dx, dy);
        params = dx + "," + dy;
        // The muzzle sits one body width ahead of and one half height below the centre.
        projectileOffsetX = e.getWidth();
        projectileOffsetY = -1 * e.getHalfHeight();
        entity.getBody().setGravityScale(0);
        entity.getBody().setLinearDamping(5);
        entity.getRenderObject().animationCtrl.animate("walk", -1, null, .3f);
        entity.getRenderObject().animListener.setOnEndAnimation("walk");
        projectileTimer = 0;
        projectileTime = .5f;
        pauseTimer = 0;
        pauseTime = 1f;
        state = FLY;
    }


    @Override
    public void setAsDead()
    {
        entity.getBody().setGravityScale(1);
        entity.getBody().setLinearDamping(5);
        entity.getBody().setAwake(true);
    }


    @Override
    public void update(float delta)
    {
        // Nothing moves or counts while the immune timer is not negative.
        if (entity.getImmuneTimer() >= 0) return;
        if (state == FLY)
        {
            distToPly = game.gameWorld.player.getBody().getPosition().dst2(entity.getBody().getPosition());
            if (!shotThisTurn && distToPly <= minShotDist)
            {
                state = SHOOT;
                shotThisTurn = true;
                entity.getRenderObject().animationCtrl.animate("attack", 1, 1.4f, entity.getRenderObject().animListener, .2f);
                game.playSFX(game.getAssets().sfxDragonAttack);
            }
            else
            {
                // Reversal happens only beyond maxDistToPly; equal x positions keep the current
                // direction.
                if (distToPly >= maxDistToPly)
                {
                    if (game.gameWorld.player.getBody().getPosition().x > entity.getBody().getPosition().x)
                    {
                        if (dir.x < 0)
                        {
                            dir.scl(-1);
                            shotThisTurn = false;
                        }
                    }
                    else if (game.gameWorld.player.getBody().getPosition().x < entity.getBody().getPosition().x)
                    {
                        if (dir.x > 0)
                        {
                            dir.scl(-1);
                            shotThisTurn = false;
                        }
                    }

                }

                if (dir.x > 0) entity.setFacing(Globals.FACING_RIGHT);
                else entity.setFacing(Globals.FACING_LEFT);
                // Velocity is reapplied only while flying, so damping 5 slows the dragon during
                // SHOOT and PAUSE.
                entity.getBody().setLinearVelocity(dir);
            }
        }
        else if (state == SHOOT)
        {
            projectileTimer += delta;
            if (projectileTimer >= projectileTime)
            {
                projectileTimer = 0;
                shoot();
                state = PAUSE;
            }
        }
        else if (state == FLEE)
        {
            // Overrides dir.x on every frame but keeps dir.y, so the flight is to the right
            // whatever the earlier direction was.
            dir.x = 30;

            fleeTimer += delta;
            if (dir.x > 0) entity.setFacing(Globals.FACING_RIGHT);
            else entity.setFacing(Globals.FACING_LEFT);
            entity.getBody().setLinearVelocity(dir);

            // fleeTimer is reset before onDestroy ends the flee.
            if (fleeTimer >= fleeTime)
            {
                fleeTimer = 0;
                entity.onDestroy();
            }

        }
        else if (state == PAUSE)
        {
            pauseTimer += delta;
            if (pauseTimer >= pauseTime)
            {
                pauseTimer = 0;
                state = FLY;
            }
        }
    }


    private void shoot()
    {
        // The shot direction follows dir; in FLY this matches facing, since facing is set from
        // dir.
        if (dir.x < 0) shotDx = -9;
        else shotDx = 9;

        // Horizontal speeds of 9, 10.62 and 11.25 (sign from dir) pair with vertical speeds of
        // -7.75, -6.75 and -5.25, so the fastest shot falls least steeply and the volley fans out.
        Projectile pt = new Projectile(game, entity.getBody().getPosition().x + (projectileOffsetX * entity.getFacing()), entity.getBody().getPosition().y + projectileOffsetY, shotDx,
                -7.75f, "trail_fire.ef");
        game.gameWorld.enteties.add(pt);
        pt = new Projectile(game, entity.getBody().getPosition().x + (projectileOffsetX * entity.getFacing()), entity.getBody().getPosition().y + projectileOffsetY, shotDx * 1.18f,
                -6.75f, "trail_fire.ef");
        game.gameWorld.enteties.add(pt);
        pt = new Projectile(game, entity.getBody().getPosition().x + (projectileOffsetX * entity.getFacing()), entity.getBody().getPosition().y + projectileOffsetY, shotDx * 1.25f,
                -5.25f, "trail_fire.ef");
        game.gameWorld.enteties.add(pt);

    }


}
