/*
 * Creates a stone Ground piece with size arguments 8 and 4 at the given position and sets its
 * object type.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundStone2x1 extends Ground {
	
	public GroundStone2x1(PlatformerGame game, float x, float y) {
		super (game, "stone", 8, 4, x, y);
		objectType = Globals.ID_GROUND_STONE_2x1;
	}
}
