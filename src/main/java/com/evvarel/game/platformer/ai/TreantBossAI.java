/*
 * Runs the boss fight. The boss stays inert until activate, then loops pause, chase, signal and
 * bash. At half and at quarter health it breaks off once each to summon: it turns immune,
 * teleports to the point given at construction and spawns pairs of patrolling mushrooms for
 * summonTime seconds. Each phase keeps its own accumulating timer, and each timer is reset when
 * its phase ends or a summon starts. The bash phase places a DamageSensor in front of the boss and
 * moves it along with the boss, and onDestroy removes it.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.DamageSensor;
import com.evvarel.game.platformer.gameobjects.Enemy;
import com.evvarel.game.platformer.gameobjects.Entity;

public class TreantBossAI extends NPCAI {

	private static final int CHASE = 12;
	private static final int PAUSE = 1;
	private static final int SIGNAL = 13;
	private static final int SUMMON = 11;
	private static final int BASH = 10;
	float dist2;
	private int state;
	private float pauseTime;
	private float dX;
	private float dY;
	private float pauseTimer = 0;
	private float biteTimer;
	private float biteTime = 3;
	private float signalTime = 2.5f;
	private float chaseTimer;
	private float chaseTime = 3f;
	private float runX;
	private float summonTime = 10f;
	private float summonTimer = 0;
	private boolean firstSummon = false;
	private boolean secondSummon = false;
	private int spawnCount = 1;
	private int maxSpawnCount = 4;
	private float summonSoundTime;
	private float teleX;
	private float teleY;
	private float maxHealth;
	private DamageSensor bashSensor;
	private float projectileOffsetX;
	private float projectileOffsetY;
	private float signalDuration;
	private float signalDurationAcc;
	private int bashCnt;
	private float signalTimer;

	public TreantBossAI(PlatformerGame game, Entity entity, float dX, float dY, float pause, int maxHealth, float telePortX, float telePortY) {
		super(game, entity, Globals.AI_IGNORE);
		// IDLE is not declared in this class; update does nothing in this state until activate
		// sets PAUSE.
		state = IDLE;
		params = "" + dX + "," + dY + "," + pause;
		this.pauseTime = pause;
		this.dX = dX;
		this.dY = dY;
		teleX = telePortX;
		teleY = telePortY;
		this.maxHealth = maxHealth;
		projectileOffsetX = 2.75f;
		projectileOffsetY = 0;
	}
	
	@Override
	public void activate() {
		state = PAUSE;
	}

	@Override
	public void update(float delta) {
		if (state != IDLE) {

			// Summon enemies at half health
			if (entity.getHealth() <= maxHealth * 0.50f && !firstSummon) { 
				state = SUMMON;	
				summonSoundTime = 0.9f;
				entity.setImmuneTimer(10);
				entity.getRenderObject().animationCtrl.animate("cast", -1, 0.55f, entity.getRenderObject().animListener, 0.3f);
				entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
				entity.setFacing(Globals.FACING_FRONT);
				game.playSFX(game.getAssets().sfxTeleport);
				game.gameWorldScreen.showParticleEffect(entity.getBody().getPosition().x * game.worldFactor - game.worldFactor * game.hWorldWidth, entity
						.getBody().getPosition().y * game.worldFactor - game.worldFactor * game.hWorldHeight, 0, "poof.ef");
				entity.getBody().setTransform(teleX, teleY, 0);
				firstSummon = true;
				// Clearing the phase timers means the next pause, chase, signal or bash after the
				// summon starts its countdown from zero.
				pauseTimer = chaseTimer = signalTimer = biteTimer = 0;
			} else if (entity.getHealth() <= maxHealth * 0.25f && !secondSummon) {
				state = SUMMON;
				summonSoundTime = 0.9f;
				entity.setImmuneTimer(10);
				entity.getRenderObject().animationCtrl.animate("cast", -1, 0.55f, entity.getRenderObject().animListener, 0.3f);
				entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
				entity.setFacing(Globals.FACING_FRONT);
				game.playSFX(game.getAssets().sfxTeleport);
				game.gameWorldScreen.showParticleEffect(entity.getBody().getPosition().x * game.worldFactor - game.worldFactor * game.hWorldWidth, entity
						.getBody().getPosition().y * game.worldFactor - game.worldFactor * game.hWorldHeight, 0, "poof.ef");
				entity.getBody().setTransform(teleX, teleY, 0);
				secondSummon = true;
				pauseTimer = chaseTimer = signalTimer = biteTimer = 0;
				// With spawnCount reset to 0, the first spawn threshold is 0, so the second summon
				// spawns a pair on its first update. The first summon starts at 1 and spawns only
				// at 2.5, 5 and 7.5 seconds.
				spawnCount = 0;
			}

			if (state == SUMMON) {
				summonTimer += delta;
				
				if (summonTimer >= summonTime) {
					state = CHASE;
					summonTimer = 0;
				}
				
				// The signal sound plays once, after 0.9 s, and summonSoundTime is then pushed out
				// of reach. Spawns happen in the else branch, so at most one spawn occurs per
				// update and none on the sound's update.
				if (summonTimer > summonSoundTime) {
					summonSoundTime = 100;
					game.playSFX(game.getAssets().sfxTreeantSignal);
				} else if (summonTimer > spawnCount * summonTime / maxSpawnCount) {
					spawn();
					spawnCount++;
				}

			} else {

				// The boss is not turned during the signal or the bash, so the attack stays on the
				// side it was aimed at. Within 0.25 units of the player's x neither branch runs,
				// and the previous facing and runX stay.
				if (state != BASH && state != SIGNAL) {
					if (game.gameWorld.player.getBody().getPosition().x - 0.25f > entity.getBody().getPosition().x) {
						entity.setFacing(Globals.FACING_RIGHT);
						runX = dX;
						entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, (float) Math.PI);
					} else if (game.gameWorld.player.getBody().getPosition().x + 0.25f < entity.getBody().getPosition().x) {
						entity.setFacing(Globals.FACING_LEFT);
						runX = -dX;
						entity.getBody().setTransform(entity.getBody().getPosition().x, entity.getBody().getPosition().y, 0);
					}
				}

				if (state == PAUSE) {
					pauseTimer += delta;
					if (pauseTimer > pauseTime) {
						state = CHASE;
						pauseTimer = 0;
					}
				} else if (state == CHASE) {
					chaseTimer += delta;

					dist2 = getDistanceToPlayer();

					// Squared distance, so the boss stops within about 1.41 units of the player.
					if (dist2 > 2) {
						entity.getBody().setLinearVelocity(runX, entity.getBody().getLinearVelocity().y);
						// The animation is changed only when a different one is playing, so the
						// looping walk is not restarted every update.
						if(!entity.getRenderObject().animationCtrl.current.animation.id.equalsIgnoreCase("walk")) {
							entity.getRenderObject().animationCtrl.animate("walk", -1, 1f,	entity.getRenderObject().animListener, 0.3f);
						}
					} else {
						entity.getBody().setLinearVelocity(0f, entity.getBody().getLinearVelocity().y);
						if(!entity.getRenderObject().animationCtrl.current.animation.id.equalsIgnoreCase("Take 001")) {
							entity.getRenderObject().animationCtrl.animate("Take 001", -1, 1f,	entity.getRenderObject().animListener, 0.3f);
						}
					}
					if (chaseTimer > chaseTime) {
						state = SIGNAL;
						chaseTimer = 0;
						entity.getRenderObject().animationCtrl.animate("cast", 1, 0.55f, entity.getRenderObject().animListener, 0.3f);
						game.playSFX(game.getAssets().sfxTreeantSignal);
						entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
					}
				} else if (state == SIGNAL) {
					signalTimer += delta;
					if (signalTimer > signalTime) {
						state = BASH;
						signalTimer = 0;
						signalDuration = entity.getRenderObject().animationCtrl
								.animate("attack", 4, 1.75f, entity.getRenderObject().animListener, 0.3f).duration;
						// duration is divided by the 1.75 playback speed to give the real time of
						// one attack loop. For a 1.4 s loop that is 0.8 s, so thuds play at 0,
						// 0.8, 1.6 and 2.4 s.
						signalDuration /= 1.75f; 
						signalDurationAcc = signalDuration;
						bashCnt = 1;
						game.playSFX(game.getAssets().sfxThud);
						bash();
					}
				} else if (state == BASH) {
					biteTimer += delta;
					// Leaving BASH here still lets the rest of this branch run in the same update.
					if (biteTimer > biteTime) {
						state = PAUSE;
						biteTimer = 0;
					} 
					
					// bashCnt starts at 1 for the thud played on entry, so at most three more
					// thuds follow, matching the four attack loops.
					if (biteTimer > signalDurationAcc && bashCnt < 4) {
						game.playSFX(game.getAssets().sfxThud);
						signalDurationAcc += signalDuration;
						bashCnt++;
					}

					// bashSensor is always set here, because BASH is only entered through the branch that
					// calls bash(). The sensor follows the boss's front.
					if (!bashSensor.destroyed) {
						bashSensor.getBody().setTransform(entity.getBody().getPosition().x + projectileOffsetX * entity.getFacing(), entity.getBody().getPosition().y + projectileOffsetY, 0);
					}
				}
			}
		}
	}

	private void spawn() {
		// The pair appears 18 units to each side of the teleport point and 5 above it. Each walks
		// 30 units toward the centre at speed 3, turns at once with no pause and walks back.
		Enemy e = new Enemy(game, "mushroom", teleX-18, teleY+5, 1);
		PatrolAI ai = new PatrolAI(game, e, 3, 0, 30, 0);
		e.addAI(ai);
 		game.gameWorld.addEntity(e);
 		
 		Enemy e1 = new Enemy(game, "mushroom", teleX+18, teleY+5, 1);
		PatrolAI ai1 = new PatrolAI(game, e1, -3, 0, 30, 0);
		e1.addAI(ai1);
 		game.gameWorld.addEntity(e1);
		
	}

	private float getDistanceToPlayer() {
		return game.gameWorld.player.getBody().getPosition().dst2(entity.getBody().getPosition());
	}

	@Override
	public void onDestroy() {
		// bashSensor stays null until the first bash, so a boss destroyed before bashing has no
		// sensor to remove.
		if(bashSensor != null) {
			bashSensor.onDestroy();
		}
	}
	
	private void bash() {
		bashSensor = new DamageSensor(game, entity.getBody().getPosition().x + projectileOffsetX * entity.getFacing(), entity.getBody().getPosition().y + projectileOffsetY, 0.75f, 0.75f );
		// The sensor expires after 2.5 s, before the 3 s bash phase ends, so it can be destroyed
		// while BASH is still moving it; the destroyed check covers that.
		bashSensor.maxTimeToLive = 2.5f;
		game.gameWorld.enteties.add(bashSensor);
	}

}
