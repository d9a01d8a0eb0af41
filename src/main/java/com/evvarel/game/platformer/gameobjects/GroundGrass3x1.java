/*
 * A grass Ground block with half sizes 16 by 4, which Ground draws with the ground8 model.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundGrass3x1 extends Ground {

	public GroundGrass3x1(PlatformerGame game, float x, float y) {
		super(game, "grass", 16, 4, x, y);
		
		objectType = Globals.ID_GROUND_GRASS_3x1;
	}
	
}
