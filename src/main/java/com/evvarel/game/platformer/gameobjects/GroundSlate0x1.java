/*
 * A slate Ground block with half sizes 2 by 4, drawn with the ground1 slate model.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundSlate0x1 extends Ground {

	public GroundSlate0x1(PlatformerGame game, float x, float y) {
		super(game, "slate", 2, 4, x, y);
		
		objectType = Globals.ID_GROUND_SLATE_0x1;
	}
	
}
