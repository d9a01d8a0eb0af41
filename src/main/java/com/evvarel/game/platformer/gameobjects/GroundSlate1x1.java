/*
 * A slate Ground block with half sizes 4 by 4, drawn with the ground2 slate model.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundSlate1x1 extends Ground {

	public GroundSlate1x1(PlatformerGame game, float x, float y) {
		super(game, "slate", 4, 4, x, y);
		
		objectType = Globals.ID_GROUND_SLATE_1x1;
	}
	
}
