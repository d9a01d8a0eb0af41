/*
 * Walks the entity back and forth along dir and pauses at each end of the walk. Nothing happens
 * while the entity's immune timer is zero or above. Each walking update adds speed times delta to
 * dist. Once dist passes maxDistWalk the AI pauses facing front, and when the pause timer runs out
 * it reverses dir, clears dist and walks again.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;

public class PatrolAI extends NPCAI {

	private static final int WALK = 0;
	private static final int PAUSE = 1;
	
	private int state;
	
	private float pause;
	private float pauseTimer = 0;

	public PatrolAI(PlatformerGame game, Entity entity, float dX, float dY, float maxDistWalk, float pause) {
		super(game, entity, Globals.AI_PATROL);
		state = WALK;
		params = "" + dX + "," + dY + "," + maxDistWalk + "," + pause;
		dir.set(dX, dY);
		this.maxDistWalk = maxDistWalk;
		this.pause = pause;
		this.entity.getRenderObject().animationCtrl.animate("walk", -1, null, 0.3f);
		this.entity.getRenderObject().animListener.setOnEndAnimation("walk");
	}

	@Override
	public void update(float delta) {
		if (entity.getImmuneTimer() < 0) {
			pauseTimer -= delta;

			if(state == WALK) {
				// dist grows by the full length of dir, dY included, while only dir.x becomes
				// velocity: with dX 3 and dY 4 a leg ends after maxDistWalk / 5 seconds but covers
				// only 3 units a second sideways.
				dist += dir.len() * delta;
			} 
			
			if (dist > maxDistWalk && state == WALK) {
				state = PAUSE;
				entity.getRenderObject().animationCtrl.animate("Take 001", -1, null, 0.3f);
				entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
				pauseTimer = pause;
				entity.setFacing(Globals.FACING_FRONT);
			} 
			
			// pauseTimer was set this same update on entering PAUSE, so even a pause of 0 turns
			// the entity on the next update, once delta pushes the timer below zero.
			if (dist > maxDistWalk && pauseTimer < 0) {
				state = WALK;
				entity.getRenderObject().animationCtrl.animate("walk", -1, null, 0.3f);
				entity.getRenderObject().animListener.setOnEndAnimation("walk");
				dir.scl(-1);
				dist = 0;
			}
		
			if(state == WALK) {
			if (dir.x > 0) {
				entity.setFacing(Globals.FACING_RIGHT);
			} else {
				entity.setFacing(Globals.FACING_LEFT);
			}
			// Only the horizontal velocity is replaced; the body keeps its own vertical velocity.
			entity.getBody().setLinearVelocity(dir.x, entity.getBody().getLinearVelocity().y);
			}
		}
	}
}
