/*
 * Creates a 4 by 4 slate GroundTilt with slope -1, which selects the tilt85 model, then sets its
 * object type.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundSlate1x1Tilt85 extends GroundTilt {
	
	public GroundSlate1x1Tilt85(PlatformerGame game, float x, float y) {
		super (game, "slate", 4, 4, x, y, -1.0f);
		objectType = Globals.ID_GROUND_SLATE_1x1_TILT_85;
	}
}
