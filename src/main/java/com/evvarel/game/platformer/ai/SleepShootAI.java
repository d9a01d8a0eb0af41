/*
 * Fires at the player from a spot while the player is near, and falls back to a sleeping animation
 * once the player moves away. Each update turns the entity toward the player and picks the
 * horizontal projectile direction. It then walks the state through PAUSE, START_SHOOT and
 * FINISH_SHOOT, or switches between SLEEP and PAUSE with the matching animation.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Projectile;

public class SleepShootAI extends NPCAI {

	/**
	 * Compared with squared distance, so the reach is about 11.4 units.
	 */
	private static final float MAX_SHOT_DISTANCE_POW_2 = 130f;
	private static final int PAUSE = 1;
	private static final int START_SHOOT = 10;
	private static final int FINISH_SHOOT = 11;
	private static final int SLEEP = 5;

	float dist2;
	private int state;
	private float projectileTime;
	private float projectileOffsetX;
	private float projectileOffsetY;
	
	private float pause;
	private float pauseTimer = 0;
	private float projectileTimer;
	private float dX;
	private float dY;
	private float shootX;

	public SleepShootAI(PlatformerGame game, Entity entity, float dX, float dY, float pause) {
		super(game, entity, Globals.AI_SLEEP_SHOOT);
		state = PAUSE;
		params = "" + dX + "," + dY + "," + pause;
		this.pause = pause;
		this.dX = dX;
		this.dY = dY;
		setModelSpecifics(entity.getModelName());
	}

	/**
	 * For a model name matching neither substring, all three values stay 0, so the projectile
	 * fires on the first FINISH_SHOOT update and spawns at the body's centre.
	 */
	private void setModelSpecifics(String modelName) {
		if(modelName.contains("bee")) { 
			projectileTime = 0.6f;
			projectileOffsetX = 1.1f;
			projectileOffsetY = -0.25f;
		} else if(modelName.contains("plant")) {
			projectileTime = 0.5f;
			projectileOffsetX = 1.5f;
			projectileOffsetY = 0.8f;
		}		
	}

	@Override
	public void update(float delta) {
		if (entity.getImmuneTimer() < 0) {
			pauseTimer -= delta;
			
			dist2 = getDistanceToPlayer();

			if (game.gameWorld.player.getBody().getPosition().x > entity.getBody().getPosition().x) {
				entity.setFacing(Globals.FACING_RIGHT);
				shootX = dX;
			} else {
				entity.setFacing(Globals.FACING_LEFT);
				shootX = -dX;
			}
			
			// This check is a separate if, so a START_SHOOT set here is acted on by the next check
			// in the same update.
			if (pauseTimer < 0 && state == PAUSE) {
				state = START_SHOOT;
			} 
			// When START_SHOOT is reached with the player out of range, the else-if chain falls
			// through to the SLEEP branch instead.
			if(state == START_SHOOT && dist2 < MAX_SHOT_DISTANCE_POW_2) {
				entity.getRenderObject().animationCtrl.animate("attack", 1, entity
						.getRenderObject().animListener, 0.3f);
				entity.getRenderObject().animListener.setOnEndAnimation("idle");
				state = FINISH_SHOOT;
			} else if (state == FINISH_SHOOT) {
				projectileTimer += delta;
				if(projectileTimer >= projectileTime) {
					projectileTimer = 0;
					shoot();
					pauseTimer = pause;
					state = PAUSE;
				}
			} else if(dist2 > MAX_SHOT_DISTANCE_POW_2 && state != SLEEP) {
				// SLEEP blocks the pause-to-shoot transition, because that transition needs the
				// state to be PAUSE.
				state = SLEEP;
				entity.getRenderObject().animationCtrl.animate("Take 001", -1, null, 0.3f);
			} else if(dist2 < MAX_SHOT_DISTANCE_POW_2 && state != PAUSE) {
				// Waking returns the state to PAUSE. If pauseTimer is already negative, shooting
				// starts on the next update. A squared distance of exactly 130 matches neither the
				// sleep branch nor the wake branch.
				state = PAUSE;
				entity.getRenderObject().animationCtrl.animate("idle", -1, null, 0.3f);
				entity.getRenderObject().animListener.setOnEndAnimation("idle");				
			}
		}
	}

	private float getDistanceToPlayer() {
		return game.gameWorld.player.getBody().getPosition().dst2(entity.getBody().getPosition());
	}

	private void shoot() {
		// The offset is multiplied by the facing value, so the spawn point follows the side the
		// entity now faces.
		Projectile pt = new Projectile(game, entity.getBody().getPosition().x + projectileOffsetX * entity.getFacing(), entity.getBody().getPosition().y + projectileOffsetY, shootX, dY);
		game.gameWorld.enteties.add(pt);
	}
}
