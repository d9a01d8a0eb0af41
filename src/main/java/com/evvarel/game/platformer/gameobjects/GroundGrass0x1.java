/*
 * A grass Ground block with half sizes 2 by 4, drawn with the ground1 model and tagged
 * ID_GROUND_GRASS_0x1.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundGrass0x1 extends Ground {

	public GroundGrass0x1(PlatformerGame game, float x, float y) {
		super(game, "grass", 2, 4, x, y);
		
		objectType = Globals.ID_GROUND_GRASS_0x1;
	}
	
}
