/*
 * A grass Ground block with half sizes 8 by 4, which Ground draws with the ground4 model.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundGrass2x1 extends Ground {

	public GroundGrass2x1(PlatformerGame game, float x, float y) {
		super(game, "grass", 8, 4, x, y);
		
		objectType = Globals.ID_GROUND_GRASS_2x1;
	}
	
}
