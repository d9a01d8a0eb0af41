/*
 * Controls a flying boss that hovers without gravity and does nothing until activate turns it
 * toward the player and starts a 1.5 s cast before its first volley. After that it patrols
 * horizontally. While flying, it fires a three-projectile volley at the player once per pass
 * within 16 units, then pauses 1 s. At 35 or more units away it turns back toward the player,
 * which re-arms the shot. Once health is below 10 and setCanSummon(true) has been called, a
 * far-range turn is replaced by summoning four damage cylinders around stageX and waiting 5 s.
 * setAsDead restores gravity so the body falls.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.DamageCylinder;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Projectile;
import com.badlogic.gdx.math.Vector2;

public class FafnirAI extends NPCAI
{
    private static final int SHOOT = 11;
    private static final int INTRO = -1;
    private static final int PAUSE = 1;
    private static final int FLY = 0;
    private static final int SUMMON = 13;
    /**
     * Health must drop strictly below this before a summon is allowed.
     */
    private static final int SUMMON_HEALTH = 10;
    public static final int SIGNAL = 12;
    private float projectileOffsetX, projectileOffsetY;
    private float projectileTime, projectileTimer;
    private float pauseTime, pauseTimer;
    private float distToPly;
    /**
     * Blocks a second volley until the dragon turns around at long range.
     */
    private boolean shotThisTurn = false;
    /**
     * Both limits are squared to match dst2: 35 units to turn back, 16 units to fire.
     */
    private float maxDistToPly = 35f * 35f;
    private float minShotDist = 16f * 16f;
    private float signalTimer = 0;
    private float signalTime = 1.5f;
    /**
     * Left edge of the stage, used as the x origin for summoned cylinders.
     */
    private float stageX;
    /**
     * Reused for every aim, so no vector is created per shot.
     */
    private Vector2 aimVector = new Vector2();
    private float summonTimer = 0;
    private float summonTime = 5;
    private boolean canSummon = false;


    public FafnirAI(PlatformerGame game, Entity e, float dx, float dy, float stageMinX)
    {
        super(game, e, Globals.AI_IGNORE);
        // dir doubles as the flying velocity; the sign of its x sets both travel direction and
        // facing.
        dir.set(dx, dy);
        params = dx + "," + dy;
        this.stageX = stageMinX;
        // The muzzle offset scales with body size; for example, width 4 and half height 2 give
        // offsets 5 and -2.5.
        projectileOffsetX = e.getWidth() * 1.25f;
        projectileOffsetY = -1 * e.getHalfHeight() * 1.25f;
        // Zero gravity keeps it airborne, and damping 5 slows it in states that do not set
        // velocity, such as PAUSE and SUMMON.
        entity.getBody().setGravityScale(0);
        entity.getBody().setLinearDamping(5);
        entity.getRenderObject().animationCtrl.animate("walk", -1, null, .3f);
        entity.getRenderObject().animListener.setOnEndAnimation("walk");
        projectileTimer = 0;
        projectileTime = .5f;
        pauseTimer = 0;
        pauseTime = 1f;
        // INTRO makes update return at once until activate is called.
        state = INTRO;
    }


    @Override
    public void activate()
    {
        // Flips dir only when it points away from the player; equal x positions leave it
        // unchanged.
        if (game.gameWorld.player.getBody().getPosition().x > entity.getBody().getPosition().x)
        {
            if (dir.x < 0) dir.scl(-1);
        }
        else if (game.gameWorld.player.getBody().getPosition().x < entity.getBody().getPosition().x)
        {
            if (dir.x > 0) dir.scl(-1);
        }

        state = SIGNAL;
        entity.getRenderObject().animationCtrl.animate("cast", 1, 1.25f, null, .3f);
        entity.getRenderObject().animListener.setOnEndAnimation("walk");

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
        if (state == INTRO) return;
        // While the immune timer is not negative, the whole machine freezes, timers included.
        if (entity.getImmuneTimer() >= 0) return;

        if (state == FLY)
        {
            distToPly = game.gameWorld.player.getBody().getPosition().dst2(entity.getBody().getPosition());
            // Fires once per pass when in range; otherwise it keeps flying.
            if (!shotThisTurn && distToPly <= minShotDist)
            {
                state = SHOOT;
                shotThisTurn = true;
                entity.getRenderObject().animationCtrl.animate("attack", 1, 1.4f, entity.getRenderObject().animListener, .2f);
                game.playSFX(game.getAssets().sfxDragonAttack);
            }
            else
            {
                // Turning happens only beyond maxDistToPly, so the dragon overshoots the player
                // before coming back.
                if (distToPly >= maxDistToPly)
                {
                    // A pending summon takes this turn instead; canSummon is cleared so each
                    // setCanSummon(true) yields one summon, and the turn happens on a later far
                    // check after SUMMON ends.
                    if ((entity.getHealth() < SUMMON_HEALTH) && canSummon)
                    {
                        summon();
                        state = SUMMON;
                        canSummon = false;
                    }
                    else if (game.gameWorld.player.getBody().getPosition().x > entity.getBody().getPosition().x)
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
                // Velocity is reapplied on every flying frame, so damping acts only in the other
                // states.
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
        else if (state == PAUSE)
        {
            // This timer counts up and is reset to zero, unlike the shooters' countdowns.
            pauseTimer += delta;
            if (pauseTimer >= pauseTime)
            {
                pauseTimer = 0;
                state = FLY;
            }
        }
        else if (state == SUMMON)
        {
            summonTimer += delta;
            if (summonTimer >= summonTime)
            {
                summonTimer = 0;
                state = FLY;
            }
        }
        else if (state == SIGNAL)
        {
            // Facing follows dir during the cast. On expiry it fires at once and marks the shot as
            // taken, so the first pass cannot fire again until a turn.
            signalTimer += delta;
            if (dir.x > 0) entity.setFacing(Globals.FACING_RIGHT);
            else entity.setFacing(Globals.FACING_LEFT);
            if (signalTimer >= signalTime)
            {
                signalTimer = 0;
                state = SHOOT;
                shotThisTurn = true;
                entity.getRenderObject().animationCtrl.animate("attack", 1, 1.4f, entity.getRenderObject().animListener, .2f);
                game.playSFX(game.getAssets().sfxDragonAttack);
            }
        }
    }


    private void summon()
    {

        // The cylinders go at stageX offsets -6, 8, 16 and 30, from 5 to 10 units above the
        // dragon's current height.
        Entity e = new DamageCylinder(game, "trap_b", stageX - 6, entity.getBody().getPosition().y + 5, 1);
        game.gameWorld.addEntity(e);

        e = new DamageCylinder(game, "trap_b", stageX + 8, entity.getBody().getPosition().y + 10, 1);
        game.gameWorld.addEntity(e);

        e = new DamageCylinder(game, "trap_b", stageX + 16, entity.getBody().getPosition().y + 8, 1);
        game.gameWorld.addEntity(e);

        e = new DamageCylinder(game, "trap_b", stageX + 30, entity.getBody().getPosition().y + 10, 1);
        game.gameWorld.addEntity(e);
    }


    public void setCanSummon(boolean canSummon)
    {
        this.canSummon = canSummon;
    }


    private void shoot()
    {
        // Fills aimVector; the return value is not needed here.
        getNormalizedAim();
        // The three shots leave from the same muzzle and fan out by scaling the aim. For example,
        // aim (-12, 0) gives (-10.8, 0), (-12, 0) and (-12, 0), so the y scaling spreads them only
        // when the player is above or below.
        Projectile pt = new Projectile(game, entity.getBody().getPosition().x + (projectileOffsetX * entity.getFacing()), entity.getBody().getPosition().y + projectileOffsetY, aimVector.x * .9f, aimVector.y * 1.2f, "trail_fire.ef");
        game.gameWorld.enteties.add(pt);
        pt = new Projectile(game, entity.getBody().getPosition().x + (projectileOffsetX * entity.getFacing()), entity.getBody().getPosition().y + projectileOffsetY, aimVector.x, aimVector.y, "trail_fire.ef");
        game.gameWorld.enteties.add(pt);
        pt = new Projectile(game, entity.getBody().getPosition().x + (projectileOffsetX * entity.getFacing()), entity.getBody().getPosition().y + projectileOffsetY, aimVector.x, aimVector.y * .8f, "trail_fire.ef");
        game.gameWorld.enteties.add(pt);
    }


    private Vector2 getNormalizedAim()
    {
        // Muzzle minus player points away from the player; normalising and scaling by -12 gives a
        // speed-12 vector toward the player, for example (-12, 0) when the player is 5 units to
        // the left at the same height.
        aimVector.set(entity.getBody().getPosition().x + (projectileOffsetX * entity.getFacing()), entity.getBody().getPosition().y + projectileOffsetY);
        aimVector.sub(game.gameWorld.player.getBody().getPosition().x, game.gameWorld.player.getBody().getPosition().y);
        aimVector.nor();
        aimVector.scl(-12f);
        return aimVector;
    }
}
