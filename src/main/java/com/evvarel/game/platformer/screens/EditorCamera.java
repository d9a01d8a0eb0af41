/*
 * A freely moved camera: moveCamera adds offsets straight to position, and updatePosition only
 * re-aims it at the z = 0 point beneath it, never following the player.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.PlatformerGame;

public class EditorCamera extends GamePlayCamera {

	private PlatformerGame game;

	public EditorCamera(PlatformerGame game, float fov, float viewportWidth, float viewportHeight) {
		super(game,fov, viewportWidth, viewportHeight);

	}

	@Override
	public void updatePosition() {
		lookAt(position.x, position.y, 0f);
	}

	@Override
	public void moveCamera(float x, float y) {
		position.add(x, y, 0);
	}



}
