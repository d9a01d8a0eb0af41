/*
 * Runs an ice goblin boss through one of three encounter stages, chosen by the stage value given
 * at construction, and update forwards each frame's delta to the matching updateStageN method.
 * Each stage is a timer-driven state machine on the inherited state field. Nothing runs while that
 * field is IDLE, so activate must be called first to pick the entry state. SUMMON and SIGNAL
 * alternate, and every finished SIGNAL spawns damage cylinders through summonStageN. DAMAGED leads
 * to a shielded flee in stage 1, a return to summoning in stage 3, and alternating teleports in
 * stage 2 until health drops to 1 or below.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.DamageCylinder;
import com.evvarel.game.platformer.gameobjects.DamageSensor;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.IceGoblinBoss;
import com.evvarel.game.platformer.gameobjects.Shield;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

public class IceGoblinBossAI extends NPCAI {

    private DamageSensor bashSensor;

    /**
     * State codes stored in the inherited state field. They differ from NPCAI.IDLE (-1), so once
     * activate sets one of them the IDLE guard in each stage update lets the machine run.
     */
    private static final int PAUSE = 1;
    private static final int BASH = 10;
    private static final int SIGNAL = 13;
    private static final int SIGNAL_FLEE = 14;
    private static final int FLEE = 12;
    private static final int DAMAGED = 15;
    private static final int SUMMON = 16;
    private static final int SIGNAL_TELEPORT = 17;
    private static final int TELEPORT = 18;

    /**
     * Timers count up by delta from zero and are reset to 0 on the transition they gate.
     */
    private float pauseTimer = 0;
    private float biteTimer;
    private float signalTimer;
    private float signalFleeTimer;
    private float fleeTimer;
    private float damagedTimer;
    private float runX;
    private float summonTimer;
    private float teleportTimer;
    private float signalTeleportTimer;

    /**
     * Durations in seconds, each compared with its timer using a strict greater-than test.
     */
    private float pauseTime;
    private float biteTime = 3;
    private float signalTime = 0.75f;
    private float damagedTime = 0.5f;
    private float summonTime = 1.5f;
    /**
     * Used only by stage 2's SUMMON, which waits 2 seconds instead of the 1.5 seconds used in
     * stages 1 and 3.
     */
    private float summonTime2 = 2f;
    private float signalFleeTime = 1.5f;
    private float signalTeleportTime = 1.5f;
    private float teleportTime = 1.5f;
    private float fleeTime = 3.5f;
    /**
     * Picks the next teleport target and flips after each teleport: the first jump goes to the
     * left spot, the second to the right spot, and so on.
     */
    private boolean teleLeftSpot = true;

    /**
     * Teleport targets in world units, set only by activate for stage 2.
     */
    private float teleLeftX;
    private float teleLeftY;
    private float teleRightX;
    private float teleRightY;

    private float dX;
    private float dY;
    private float maxHealth;
    /**
     * Squared distance from getDistanceToPlayer, refreshed on every FLEE frame.
     */
    float dist2;
    private float projectileOffsetX;
    private float projectileOffsetY;


    /**
     * Selects the update and activate branch. Values other than 1, 2 or 3 leave both doing
     * nothing.
     */
    private int stage = 0;

    /**
     * params records the first three arguments as comma-separated floats, so dX 5, dY 0 and pause
     * 1 give "5.0,0.0,1.0".
     */
    public IceGoblinBossAI(PlatformerGame game, Entity entity, float dX, float dY, float pause, int maxHealth, int stage) {
        super(game, entity, Globals.AI_IGNORE);
        super.params = dX+","+dY+","+pause;
        this.pauseTime = pause;
        this.dX = dX;
        this.dY = dY;
        this.maxHealth = maxHealth;
        this.stage = stage;

        projectileOffsetX = 2.95f;
        projectileOffsetY = 0f;
    }

    public void activate(){
        // summonTimer starts at summonTime, so the first SUMMON frame with a positive delta
        // already passes the test and casts at once.
        if(stage==1){
            state=SUMMON;
            summonTimer = this.summonTime;
        } else if (stage==2){
            // Stage 2 starts in DAMAGED, so its first action is the shielded jump that leads into
            // a teleport.
            state=DAMAGED;
            damagedTimer = this.damagedTime;


            teleLeftX = 145.5f;
            teleLeftY = 13.5f;

            teleRightX = 171;
            teleRightY = 13.5f;

        } else if (stage==3){
            state=SUMMON;
            summonTimer = this.summonTime;
        }
    }

    /**
     * Stage 1 loop. SUMMON waits 1.5 s and then casts into SIGNAL, and SIGNAL waits 0.75 s and
     * then fires one trap, so a trap appears about every 2.25 s. DAMAGED is entered through
     * setState or changeState and leads to SIGNAL_FLEE, then FLEE, and finally to the boss being
     * destroyed.
     */
    public void updateStage1(float delta) {
        if (state != IDLE) {
            // Faces the player every frame. The body angle is PI when facing right and 0 when
            // facing left.
            if(game.gameWorld.player.getBody().getPosition().x>entity.getBody().getPosition().x){
                entity.setFacing(Globals.FACING_RIGHT);
                this.runX = dX;
                entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, MathUtils.PI);
            } else {
                entity.setFacing(Globals.FACING_LEFT);
                this.runX = -dX;
                entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, 0);
            }

            if (state == DAMAGED) {
                System.out.println("DAMAGED STATE");
                damagedTimer += delta;
                if (damagedTimer > this.damagedTime) {
                    state = SIGNAL_FLEE;
                    damagedTimer = 0;
                    // Immunity and the Shield both last signalFleeTime plus fleeTime, 1.5 + 3.5 =
                    // 5 s, covering the whole flee sequence.
                    entity.setImmuneTimer(fleeTime + signalFleeTime);
                    entity.getRenderObject().animationCtrl.animate("jump", 2, 1.75f, entity.getRenderObject().animListener, 0.3f);
                    game.playSFX(game.getAssets().sfxGoblinFlee);
                    pauseTimer = 0;
                    // Gdx.app.postRunnable runs the Shield creation on the application thread
                    // before a later frame, not inside this update call.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Shield s = new Shield(game, entity, 0, 0, fleeTime + signalFleeTime);
                            game.gameWorld.addEntity(s);
                        }
                    });

                }
            } else if (state == SIGNAL_FLEE) {
                signalFleeTimer += delta;
                if (signalFleeTimer > signalFleeTime) {
                    //start fleeing
                    state = FLEE;
                    // The fence trigger fires once, at the moment fleeing starts.
                    signalFleeTimer = 0;
                    ((IceGoblinBoss)entity).fence.onTrigger();
                }
            } else if (state == FLEE) {


                fleeTimer += delta;
                dist2 = getDistanceToPlayer();
                entity.updateFixtureFiltersToDead();
                // In FLEE the boss always runs right at dX whatever side the player is on.
                // setFacing(Globals.FACING_RIGHT) overrides the facing chosen above for this frame.
                entity.getBody().setLinearVelocity(dX, entity.getBody().getLinearVelocity().y);
                entity.setFacing(Globals.FACING_RIGHT);
                // The looping walk animation is started only when another animation is playing, so
                // it is not restarted every frame.
                if (!entity.getRenderObject().animationCtrl.current.animation.id.equalsIgnoreCase("walk")) {
                    //play animation
                    entity.getRenderObject().animationCtrl.animate("walk", -1, 1.5f, entity.getRenderObject().animListener, 0.3f);
                }
                // After 3.5 s of running the entity is destroyed. The state stays FLEE and
                // fleeTimer is reset.
                if (fleeTimer > fleeTime) {
                    fleeTimer = 0;
                    entity.onDestroy();
                }
            } else if (state == SUMMON) {
                summonTimer += delta;
                if (summonTimer > this.summonTime) {
                    entity.getRenderObject().animationCtrl.animate("cast", 2, 1.5f, entity.getRenderObject().animListener, 0.3f);
                    game.playSFX(game.getAssets().sfxGoblinSignal);
                    state = SIGNAL;
                    summonTimer = 0;
                }
            } else if (state == SIGNAL) {

                signalTimer += delta;
                if (signalTimer > this.signalTime) {
                    state = SUMMON;
                    //summon item shooting
                    summonStage1();
                    signalTimer = 0;
                }
            }

        }
    }

    /**
     * Stage 3 uses the same SUMMON/SIGNAL loop as stage 1 but spawns boulders. After DAMAGED and
     * the shielded SIGNAL_FLEE wait it goes back to SUMMON instead of fleeing. Its FLEE branch
     * runs right at a fixed speed of 5 and then also returns to SUMMON after fleeTime.
     */
    public void updateStage3(float delta) {
        if (state != IDLE) {
            if(game.gameWorld.player.getBody().getPosition().x>entity.getBody().getPosition().x){
                entity.setFacing(Globals.FACING_RIGHT);
                this.runX = dX;
                entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, MathUtils.PI);
            } else {
                entity.setFacing(Globals.FACING_LEFT);
                this.runX = -dX;
                entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, 0);
            }

            if (state == DAMAGED) {
                System.out.println("DAMAGED STATE");
                damagedTimer += delta;
                if (damagedTimer > this.damagedTime) {
                    state = SIGNAL_FLEE;
                    damagedTimer = 0;
                    // Immunity and the Shield last 5 s, which outlasts the 1.5 s SIGNAL_FLEE wait
                    // after which summoning resumes.
                    entity.setImmuneTimer(fleeTime + signalFleeTime);
                    entity.getRenderObject().animationCtrl.animate("jump", 2, 1.75f, entity.getRenderObject().animListener, 0.3f);
                    game.playSFX(game.getAssets().sfxGoblinFlee);
                    pauseTimer = 0;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Shield s = new Shield(game, entity, 0, 0, fleeTime + signalFleeTime);
                            game.gameWorld.addEntity(s);
                        }
                    });
                }
            } else if (state == SIGNAL_FLEE) {
                signalFleeTimer += delta;
                if (signalFleeTimer > signalFleeTime) {
                    state = SUMMON;
                    signalFleeTimer = 0;
                }
            } else if (state == FLEE) {
                fleeTimer += delta;
                dist2 = getDistanceToPlayer();
                entity.getBody().setLinearVelocity(5, entity.getBody().getLinearVelocity().y);
                entity.setFacing(Globals.FACING_RIGHT);
                if (!entity.getRenderObject().animationCtrl.current.animation.id.equalsIgnoreCase("walk")) {
                    //play animation
                    entity.getRenderObject().animationCtrl.animate("walk", -1, 1.5f, entity.getRenderObject().animListener, 0.3f);
                }
                if (fleeTimer > fleeTime) {
                    //start summoning
                    state = SUMMON;
                    fleeTimer = 0;
                }
            } else if (state == SUMMON) {
                //start summoning animation
                summonTimer += delta;
                if (summonTimer > this.summonTime) {
                    entity.getRenderObject().animationCtrl.animate("cast", 2, 1.5f, entity.getRenderObject().animListener, 0.3f);
                    game.playSFX(game.getAssets().sfxGoblinSignal);
                    state = SIGNAL;
                    summonTimer = 0;
                }
            } else if (state == SIGNAL) {
                signalTimer += delta;
                if (signalTimer > this.signalTime) {
                    state = SUMMON;
                    //summon item shooting
                    summonStage3();
                    signalTimer = 0;
                }
            }

        }
    }

    /**
     * Counts stage-3 summons. Calls 1 and 2 make one boulder each, and call 3 makes three boulders
     * and resets the count to 0.
     */
    int sumCnt = 0;
    private void summonStage3() {
        //make boulder
        Entity trap = new DamageCylinder(game, "boulder", 220, 9, 1);
        trap.getBody().setLinearVelocity(10,0);
        game.gameWorld.addEntity(trap);

        sumCnt++;
        if(sumCnt>=3){
            trap = new DamageCylinder(game, "boulder", 244, 17, 1);
            game.gameWorld.addEntity(trap);
            trap = new DamageCylinder(game, "boulder", 252, 27, 1);
            game.gameWorld.addEntity(trap);
            sumCnt = 0;
        }
    }

    /**
     * The trap is placed relative to the boss and sent right at speed 6, so a boss at (100, 10)
     * gives a trap at (76, 15).
     */
    private void summonStage1() {
        //make traps
        Entity trap = new DamageCylinder(game, "trap_b", entity.getBody().getPosition().x - 24f, entity.getBody().getPosition().y + 5f, 1);
        trap.getBody().setLinearVelocity(6,0);
        game.gameWorld.addEntity(trap);
    }


    /**
     * Stage 2 loop. DAMAGED plays a shielded jump, SIGNAL_TELEPORT moves the boss to the next
     * spot, TELEPORT waits and then casts into SIGNAL, and SIGNAL and SUMMON then alternate, each
     * SIGNAL firing a pair of traps.
     */
    public void updateStage2(float delta) {
        if (state != IDLE) {
            if(game.gameWorld.player.getBody().getPosition().x>entity.getBody().getPosition().x){
                entity.setFacing(Globals.FACING_RIGHT);
                this.runX = dX;
                entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, MathUtils.PI);
            } else {
                entity.setFacing(Globals.FACING_LEFT);
                this.runX = -dX;
                entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, 0);
            }

            if (state == DAMAGED) {
                System.out.println("DAMAGED STATE");
                damagedTimer += delta;
                if (damagedTimer > this.damagedTime) {
                    state = SIGNAL_TELEPORT;
                    damagedTimer = 0;
                    // Immunity and the Shield last teleportTime + 1.5 + signalTeleportTime = 4.5
                    // s. That spans the teleport wait, the post-teleport wait and 1.5 s beyond.
                    entity.setImmuneTimer(teleportTime + 1.5f + signalTeleportTime);
                    entity.getRenderObject().animationCtrl.animate("jump", 2, 1.75f, entity.getRenderObject().animListener, 0.3f);
                    game.playSFX(game.getAssets().sfxGoblinFlee);
                    pauseTimer = 0;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Shield s = new Shield(game, entity, 0, 0, teleportTime + 1.5f + signalTeleportTime);
                            game.gameWorld.addEntity(s);
                        }
                    });

                }
            } else if (state == SIGNAL_TELEPORT) {
                signalTeleportTimer += delta;
                if (signalTeleportTimer > signalTeleportTime) {
                    state = TELEPORT;
                    signalTeleportTimer = 0;
                    game.playSFX(game.getAssets().sfxTeleport);
                    // Converts the world position to effect coordinates as (x - hWorldWidth) *
                    // worldFactor, and the same for y with hWorldHeight. The poof plays where the
                    // boss was before it moves.
                    game.gameWorldScreen.showParticleEffect(entity.getBody().getPosition().x * game.worldFactor - game.worldFactor * game.hWorldWidth, entity.getBody().getPosition().y * game.worldFactor - game.worldFactor * game.hWorldHeight, 0, "poof.ef");
                    // With health above 1 the boss alternates between the two spots. Otherwise it
                    // is moved to (-10, -10), destroyed, the fence is triggered and the state
                    // becomes IDLE, which overrides the TELEPORT just set and stops updateStage2.
                    if(entity.getHealth()>1){
                        if(teleLeftSpot){
                            entity.getBody().setTransform(teleLeftX, teleLeftY, 0);
                            teleLeftSpot = false;
                        } else {
                            entity.getBody().setTransform(teleRightX, teleRightY, 0);
                            teleLeftSpot = true;
                        }
                    } else {
                        entity.getBody().setTransform(-10f, -10f, 0);
                        entity.onDestroy();
                        ((IceGoblinBoss)entity).fence.onTrigger();
                        state = IDLE;
                    }
                    // Wakes the body so the physics step acts on it again at its new transform.
                    entity.getBody().setAwake(true);
                }
            } else if (state == TELEPORT) {
                teleportTimer += delta;
                if (teleportTimer > teleportTime) {
                    state = SIGNAL;
                    teleportTimer = 0;
                    //play animation CAST
                    entity.getRenderObject().animationCtrl.animate("cast", 2, 1.5f, entity.getRenderObject().animListener, 0.3f);
                    game.playSFX(game.getAssets().sfxGoblinSignal);
                    // After the cast finishes, the animation listener falls back to the "Take 001"
                    // animation.
                    entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
                }

            } else if (state == SUMMON) {
                summonTimer += delta;
                if (summonTimer > this.summonTime2) {
                    game.playSFX(game.getAssets().sfxGoblinSignal);
                    entity.getRenderObject().animationCtrl.animate("cast", 2, 1.5f, entity.getRenderObject().animListener, 0.3f);
                    state = SIGNAL;
                    summonTimer = 0;
                }
            } else if (state == SIGNAL) {
                signalTimer += delta;
                if (signalTimer > this.signalTime) {
                    state = SUMMON;
                    //summon item shooting
                    summonStage2();
                    signalTimer = 0;
                }
            }

        }
    }

    /**
     * Two traps start at fixed points 41 units apart at height 21 and move toward each other at
     * speed 4 each.
     */
    private void summonStage2() {
        //make traps
        Entity trap = new DamageCylinder(game, "trap_b", 179, 21, 1);
        trap.getBody().setLinearVelocity(-4,0);
        game.gameWorld.addEntity(trap);
        trap = new DamageCylinder(game, "trap_b", 138, 21, 1);
        trap.getBody().setLinearVelocity(4,0);
        game.gameWorld.addEntity(trap);
    }

    /**
     * Only the method matching stage runs each frame.
     */
    public void update(float dt) {
        if(stage==1){
            updateStage1(dt);
        } else if(stage==2){
            updateStage2(dt);
        }else if(stage==3){
            updateStage3(dt);
        }
    }

    /**
     * Uses the squared distance to avoid a square root. Two bodies 3 units apart give 9.
     */
    private float getDistanceToPlayer() {
        return game.gameWorld.player.getBody().getPosition().dst2(entity.getBody().getPosition());
    }

    /**
     * Places a 1.75 by 0.75 damage sensor projectileOffsetX (2.95) units ahead, scaled by
     * getFacing(). It lives for biteTime seconds and is added straight to the world's entity list.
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
