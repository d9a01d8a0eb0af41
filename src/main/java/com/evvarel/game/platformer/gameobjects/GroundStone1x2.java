/*
 * Creates a stone Ground piece with size arguments 4 and 8 at the given position and sets its
 * object type.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundStone1x2 extends Ground {
	public GroundStone1x2(PlatformerGame game, float x, float y) {
		super (game, "stone", 4, 8, x, y);
		objectType = Globals.ID_GROUND_STONE_1x2;
	}
}
