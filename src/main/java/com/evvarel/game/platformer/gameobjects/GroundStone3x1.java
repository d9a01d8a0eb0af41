/*
 * Creates a stone Ground piece with size arguments 16 and 4 at the given position, then sets its
 * object type.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundStone3x1 extends Ground {
	
	public GroundStone3x1(PlatformerGame game, float x, float y) {
		super (game, "stone", 16, 4, x, y);
		objectType = Globals.ID_GROUND_STONE_3x1;
	}
}
