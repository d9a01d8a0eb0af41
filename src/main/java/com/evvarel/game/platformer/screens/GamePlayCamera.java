/*
 * Follows the player's physics body. updatePosition scales the body position by worldFactor,
 * subtracts the player's offsets, lifts y by a fixed share of world height, sets z to
 * Globals.DISTANCE and aims at z = 0. init places the camera directly.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

public class GamePlayCamera extends PerspectiveCamera {

	private PlatformerGame game;

	public GamePlayCamera(PlatformerGame game, float fov, float viewportWidth, float viewportHeight) {
		super(fov, viewportWidth, viewportHeight);
		this.game = game;
	}

	public void updatePosition() {
		// The lift is 1.48 × 0.15 = 0.222 of worldHeight in world units; for example, worldHeight
		// 10 and worldFactor 1 raise the camera by 2.22.
		position.set(game.gameWorld.getPlayer().getBody().getPosition().x * game.worldFactor - game.gameWorld.player.getOffsetX(),
                    game.gameWorld.getPlayer().getBody().getPosition().y * game.worldFactor - game.gameWorld.player.getOffsetY() + 1.48f * game.worldHeight * 0.15f * game.worldFactor, Globals.DISTANCE );

		lookAt(position.x, position.y, 0f);
		// keep the camera from going below the bottom half of the world
		if(position.y < -game.worldHeight * 0.5f * game.worldFactor) {
			position.y = -game.worldHeight * 0.5f * game.worldFactor;
		}
	}

	/**
	 * This does nothing here, so this camera moves only through updatePosition; EditorCamera
	 * overrides it.
	 */
	public void moveCamera(float horizontal, float vertical) {

	}

	public void init(Vector3 pos) {
		System.out.println("new cam pos = "+pos);
		position.set(pos);
	}

}
