/*
 * A grass GroundTilt piece: it passes sizes 4 and 4, the position and a last value of 1.5.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class GroundGrass1x1Tilt30 extends GroundTilt {

	public GroundGrass1x1Tilt30(PlatformerGame game, float x, float y) {
		super(game, "grass", 4, 4, x, y, 1.5f);
		
		objectType = Globals.ID_GROUND_GRASS_1x1_TILT_30;
	}
	
}
