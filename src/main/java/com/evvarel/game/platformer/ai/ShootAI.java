/*
 * Fires a projectile with a fixed velocity (dX, dY) from the entity's centre at most once per
 * pause seconds, and only while the player is within 18 units. Nothing happens while the entity's
 * immune timer is zero or above.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Projectile;

public class ShootAI extends NPCAI {

	private static final int SHOOT = 0;
	private static final int PAUSE = 1;
	/**
	 * Compared against the squared distance from dst2, which avoids a square root: a player 15
	 * units away gives 225, below 324, and can be shot.
	 */
	private static final float MAX_SHOT_DISTANCE_POW_2 = 18f*18f;
	private float dX;
	private float dY;
	private int state;
	private float pause;
	private float pauseTimer = 0;

	public ShootAI(PlatformerGame game, Entity entity, float dX, float dY, float pause) {
		super(game, entity, Globals.AI_SHOOT);
		state = PAUSE;
		params = "" + dX + "," + dY + "," + pause;
		this.pause = pause;
		this.dX = dX;
		this.dY = dY;
		this.entity.getRenderObject().animationCtrl.animate("Take 001", -1, null, 0.3f);
		this.entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
	}

	@Override
	public void update(float delta) {
		if (entity.getImmuneTimer() < 0) {
			pauseTimer -= delta;

			if (pauseTimer < 0) {
				// Once the pause has expired the state stays SHOOT, so the shot fires on the first
				// update the player comes within range.
				state = SHOOT;
			}

			if (state == SHOOT && getDistanceToPlayer() < MAX_SHOT_DISTANCE_POW_2) {
				entity.getRenderObject().animationCtrl.animate("attack", 1, entity.getRenderObject().animListener, 0.2f);
				shoot();
				pauseTimer = pause;
				state = PAUSE;
			}
		}
	}

	private float getDistanceToPlayer() {
		return game.gameWorld.player.getBody().getPosition().dst2(entity.getBody().getPosition());
	}

	private void shoot() {
		// The velocity is not aimed; it is the same (dX, dY) on every shot.
		Projectile pt = new Projectile(game, entity.getBody().getPosition().x, entity.getBody().getPosition().y, dX, dY);
		game.gameWorld.enteties.add(pt);
	}
}
