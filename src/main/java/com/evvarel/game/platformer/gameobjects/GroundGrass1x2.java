/*
 * A grass Ground block with half sizes 4 by 8; halfHeight 8 selects the ground2_double model.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundGrass1x2 extends Ground {

	public GroundGrass1x2(PlatformerGame game, float x, float y) {
		super(game, "grass", 4, 8, x, y);
		
		objectType = Globals.ID_GROUND_GRASS_1x2;
	}
	
}
