/*
 * Creates a slate Ground piece with size arguments 4 and 8 at the given position and sets its
 * object type.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundSlate1x2 extends Ground {
	public GroundSlate1x2(PlatformerGame game, float x, float y) {
		super (game, "slate", 4, 8, x, y);
		objectType = Globals.ID_GROUND_SLATE_1x2;
	}
}
