/*
 * Creates a stone Ground piece with size arguments 2 and 4 at the given position and sets its
 * object type.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundStone0x1 extends Ground {
	public GroundStone0x1(PlatformerGame game, float x, float y) {
		super (game, "stone", 2, 4, x, y);
		objectType = Globals.ID_GROUND_STONE_0x1;
	}
}
