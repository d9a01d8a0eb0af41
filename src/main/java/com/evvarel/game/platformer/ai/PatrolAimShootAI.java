/*
 * Patrols like a walker until the player is within 12 units ahead or beside the entity, then
 * stands, faces the player and fires projectiles at intervals. States below 5 (WALK, IDLE) belong
 * to patrol mode and states above 5 (START_SHOOT, FINISH_SHOOT, PAUSE) belong to shoot mode. Each
 * update first picks the mode from shouldShoot and moves the state into the matching group. Only
 * then does it run that mode's step. The immune timer gates only the shooting steps, so patrol
 * movement continues while the entity is immune.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Projectile;

public class PatrolAimShootAI extends NPCAI {

	private static final float MAX_SHOT_DISTANCE = 12f;
	private static final int WALK = 0;
	private static final int IDLE = 2;
	/**
	 * PAUSE is numbered above 5 on purpose, so it counts as a shoot state in the range checks of
	 * update.
	 */
	private static final int PAUSE = 12;
	private static final int START_SHOOT = 10;
	private static final int FINISH_SHOOT = 11;
	private static final int SHOOT_MODE = 1;
	private static final int PATROL_MODE = 0;
	private float idleTimer = 0;
	private float pauseTimer = 0;
	private float dX;
	private int state;
	private float idleTime;
	private int mode = PATROL_MODE;
	private float projectileOffsetY;
	private float projectileOffsetX;
	private float pauseTime;
	private float shootX;
	private float projectileTime;
	private float projectileTimer;

	public PatrolAimShootAI(PlatformerGame game, Entity entity, float dX, float pause, float dirX, float maxDistWalk, float idleTime) {
		super(game, entity, Globals.AI_PATROL_AIM_SHOOT);
		params = "" + dX + "," + pause + "," + dirX + "," + maxDistWalk + "," + idleTime;
		this.pauseTime = pause;
		this.dX = dX;
		// Starting in PAUSE means that if the player is out of range on the first update, the
		// state is above 5 and is switched to WALK with the walk animation.
		state = PAUSE;
		this.maxDistWalk = maxDistWalk;
		this.idleTime = idleTime;
		dir.set(dirX, 0);
		
		setModelSpecifics(entity.getModelName());
		
		this.entity.getRenderObject().animationCtrl.animate("Take 001", -1, null, 0.3f);
		this.entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
	}

	private void setModelSpecifics(String modelName) {
		// Matched by substring in this order, so a model name containing both "hurler" and "bat"
		// gets the hurler values; any other name gets the defaults.
		if(modelName.contains("hurler")) { 
			projectileTime = 0.4f;
			projectileOffsetX = 1.55f;
			projectileOffsetY = 0.75f;
		} else if(modelName.contains("bat")) {
			projectileTime = 0.65f;
			projectileOffsetX = 1.05f;
			projectileOffsetY = 0f;
		} else {
			projectileTime = 0.5f;
			projectileOffsetX = 1f;
			projectileOffsetY = 0f;
		}
	}

	@Override
	public void update(float delta) {
		// Check should shoot
		if (shouldShoot()) {
			mode = SHOOT_MODE;
			// Only a patrol state is replaced, so a shot already in progress keeps its state while
			// the player stays in range.
			if (state < 5) 
				state = START_SHOOT;
		} else {
			mode = PATROL_MODE;
			if (state > 5) {
				state = WALK;
				projectileTimer = 0;
				entity.getRenderObject().animationCtrl.animate("walk", -1, null, 0.3f);
				entity.getRenderObject().animListener.setOnEndAnimation("walk");
			}
		}

		if (mode == SHOOT_MODE) {
			// pauseTimer only counts down in shoot mode and idleTimer only in patrol mode, so each
			// timer is frozen while the other mode runs.
			pauseTimer -= delta;
			if (entity.getImmuneTimer() < 0) {

				// Turning toward the player every update keeps shouldShoot true while the player
				// stays within range on either side.
				if (game.gameWorld.player.getBody().getPosition().x > entity.getBody().getPosition().x) {
					entity.setFacing(Globals.FACING_RIGHT);
					shootX = dX;
				} else {
					entity.setFacing(Globals.FACING_LEFT);
					shootX = -dX;
				}

				// The else-if chain means a fresh START_SHOOT starts the attack animation on the
				// following update, and FINISH_SHOOT waits projectileTime seconds before firing;
				// for "hurler" the projectile appears 0.4 s into the attack.
				if (pauseTimer < 0 && state == PAUSE) {
					state = START_SHOOT;
				} else if (state == START_SHOOT) {
					entity.getRenderObject().animationCtrl.animate("attack", 1, entity.getRenderObject().animListener, 0.3f);
					entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
					state = FINISH_SHOOT;
				} else if (state == FINISH_SHOOT) {
					projectileTimer += delta;
					if(projectileTimer >= projectileTime) {
						projectileTimer = 0;
						shoot();
						pauseTimer = pauseTime;
						state = PAUSE;
					}
				}
			}
		} else {
			idleTimer -= delta;

			if (state == WALK) {
				dist += dir.len() * delta;
			}

			if (dist > maxDistWalk && state == WALK) {
				state = IDLE;
				entity.getRenderObject().animationCtrl.animate("Take 001", -1, null, 0.3f);
				entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
				idleTimer = idleTime;
				entity.setFacing(Globals.FACING_FRONT);
			}

			// With an idleTime of 2 and dir.x of 2, a leg of maxDistWalk 8 lasts 4 s, then the
			// entity stands facing front for 2 s before turning.
			if (dist > maxDistWalk && idleTimer < 0) {
				state = WALK;
				entity.getRenderObject().animationCtrl.animate("walk", -1, null, 0.3f);
				entity.getRenderObject().animListener.setOnEndAnimation("walk");
				dir.scl(-1);
				dist = 0;
			}

			if (state == WALK) {
				if (dir.x > 0) {
					entity.setFacing(Globals.FACING_RIGHT);
				} else {
					entity.setFacing(Globals.FACING_LEFT);
				}
				entity.getBody().setLinearVelocity(dir.x, entity.getBody().getLinearVelocity().y);
			}
		}

	}

	private boolean shouldShoot() {
		float xDiff = entity.getBody().getPosition().x - game.gameWorld.player.getBody().getPosition().x;

		// xDiff is entity x minus player x, so a positive value means the player is to the left.
		// Facing front satisfies both tests, and a player at exactly the same x never triggers a
		// shot.
		if ((xDiff < MAX_SHOT_DISTANCE && xDiff > 0 && entity.getFacing() != Globals.FACING_RIGHT) || (xDiff > -MAX_SHOT_DISTANCE && xDiff < 0 && entity.getFacing() != Globals.FACING_LEFT)) {
			return true;
		}

		return false;
	}

	private void shoot() {
		// The horizontal offset is multiplied by the facing value, so the spawn point moves with
		// the way the entity faces; shootX has already been set toward the player.
		Projectile pt = new Projectile(game, entity.getBody().getPosition().x + projectileOffsetX * entity.getFacing(), entity.getBody().getPosition().y + projectileOffsetY, shootX, 0);
		game.gameWorld.enteties.add(pt);
	}
}
