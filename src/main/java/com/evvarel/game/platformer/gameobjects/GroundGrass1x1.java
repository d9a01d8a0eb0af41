/*
 * A grass Ground block with half sizes 4 by 4, which Ground draws with the ground2 model.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundGrass1x1 extends Ground {

	public GroundGrass1x1(PlatformerGame game, float x, float y) {
		super(game, "grass", 4, 4, x, y);
		
		objectType = Globals.ID_GROUND_GRASS_1x1;
	}
	
}
