/*
 * Creates a slate Ground piece with size arguments 8 and 4 at the given position, then sets its
 * object type.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundSlate2x1 extends Ground {
	
	public GroundSlate2x1(PlatformerGame game, float x, float y) {
		super (game, "slate", 8, 4, x, y);
		objectType = Globals.ID_GROUND_SLATE_2x1;
	}

}
