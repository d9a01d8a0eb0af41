/*
 * Runs a boss that does nothing until activate() is called, then cycles through signalling,
 * slamming and summoning. SIGNAL lasts signalTime and queues the attack animation. ATTACK lasts
 * attackTime, then launches a spike volley and returns to ACTIVE, which waits pauseTime before the
 * next signal. After three slams, ACTIVE picks SUMMON instead; SUMMON spawns two hurler enemies
 * and returns to ACTIVE after summonTime. The IDLE and DEAD states stop all updates.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Enemy;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.GolemSpike;
import com.badlogic.gdx.utils.Array;

public class GiantGolemAI extends NPCAI {
    private static final int INACTIVE = 0;
    private static final int ACTIVE = 1;
    private static final int SIGNAL = 3;
    private static final int ATTACK = 4;
    private static final int SUMMON = 5;

    private float pauseTimer = 0;
    private float attackTime = 1.6f;
    private float attackTimer = 0f;
    private float signalTime = 0.6f;
    private float signalTimer = 0f;
    private float summonTime = 4.5f;
    private float summonTimer = 0f;
    private int attackObjCnt = 0;
    private float attackStateTimer;
    private int attackState = 0;
    private int attackCnt = 0;
    private float spawnX;
    private float spawnY;

    /**
     * Fixed pool of spikes reused by every volley; its size sets how many spikes each volley
     * fires.
     */
    private Array<GolemSpike> attackObjects = new Array<>();

    private float spawnCount = 0f;
    private float maxSpawnCount = 2f;

    private float pauseTime;

    public GiantGolemAI(PlatformerGame game,
                        Entity entity,
                        float dx, float dy,
                        float maxDist, float pause) {
        super(game, entity, Globals.AI_IGNORE);
        dir.set(-dx, dy);
        this.maxDistWalk = maxDist;
        // The pause between cycles is fixed at one second here.
        pauseTime = 1;

        // 3 golem spikes prepared up front, so no new ones have to be created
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

    /**
     * Places a new hurler enemy 40 units left of and 2 units above the golem, gives it its own
     * aim-and-shoot patrol AI, and registers it through the world's addEntity.
     */
    private void spawn() {
        spawnX = entity.getBody().getPosition().x - 40;
        spawnY = entity.getBody().getPosition().y + 2;
        Enemy e = new Enemy(game,
                "hurler", spawnX, spawnY, 1);
        PatrolAimShootAI ai = new PatrolAimShootAI(game, e, 6, 2.5f, 3, 40f, 0f);
        e.addAI(ai);
        game.gameWorld.addEntity(e);

    }

    @Override
    public void update(float delta) {
        if (state == IDLE) {
            return;
        }
        if (state == DEAD) {
            return;
        }

        if (state == SIGNAL) {
            signalTimer += delta;
            if (signalTimer > signalTime) {
                state = ATTACK;
                signalTimer = 0f;
                entity.getRenderObject().animationCtrl.queue("attack", 1, 1, entity.getRenderObject().animListener, 0.3f);
                entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
            }
        } else if (state == ACTIVE) {
            pauseTimer += delta;
            if (pauseTimer > pauseTime) {
                // attackCnt counts slams since the last summon. When it reaches 3, the next cycle
                // becomes a summon and the count restarts, giving three slams per summon.
                if (attackCnt < 3) {
                    state = SIGNAL;
                    entity.getRenderObject().animationCtrl.animate("cast", 1, 1.4f, null, 0.3f);
                    entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
                } else {
                    state = SUMMON;
                    entity.getRenderObject().animationCtrl.animate("cast", 2, 0.65f, entity.getRenderObject().animListener, 0.3f);
                    entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
                    game.playSFX(game.getAssets().sfxGolemSignal);
                    attackCnt = 0;
                    spawnCount = 0;
                }
                pauseTimer = 0;
            }
        } else if (state == SUMMON) {
            summonTimer += delta;
            if (summonTimer > summonTime) {
                state = ACTIVE;
                summonTimer = 0f;
            } else if (summonTimer > summonTime * 0.15f && spawnCount < 1) {
                spawn();
                spawnCount++;
            } else if (summonTimer > summonTime * 0.85f && spawnCount < 2) {
                spawn();
                spawnCount++;
            }
        } else if (state == ATTACK) {
            attackTimer += delta;
            if (attackTimer > attackTime) {
                // Setting attackState here starts the spike volley below on this same tick. The
                // volley runs apart from the main state, so it keeps going after the state moves
                // back to ACTIVE.
                attackState = 1;
                state = ACTIVE;
                attackTimer = 0;
                attackCnt++;
                game.playSFX(game.getAssets().sfxSlam);
            }
        }
        if (attackState == 1) {
            attackStateTimer += delta;
            // Spike i is released once attackStateTimer exceeds i * 0.2 s. It is placed (4.25 +
            // 3i) units ahead in the facing direction at the bottom of the body: 4.25, 7.25 and
            // 10.25 units, at about 0, 0.2 and 0.4 s.
            if (attackStateTimer > attackObjCnt * 0.2f) {
                attackObjects.get(attackObjCnt).init(
                        entity.getFacing(),
                        entity.getBody().getPosition().x + (4.25f + attackObjCnt * 3) * entity
                                .getFacing(),
                        entity.getBody().getPosition().y - entity.getHalfHeight());
                attackObjCnt++;
            }
            // The count is checked after the increment, so get() never indexes past the pool; the
            // volley state then resets for the next slam.
            if (attackObjCnt >= attackObjects.size) {
                attackObjCnt = 0;
                attackStateTimer = 0f;
                attackState = 0;
            }
        }
    }

    @Override
    public void activate() {
        // Activation goes straight to SIGNAL, so the first slam comes signalTime plus attackTime
        // after this call.
        state = SIGNAL;
        entity.getRenderObject().animationCtrl.animate("cast", 1, 1.25f, null, 0.3f);
        entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
    }
}
