/*
 * Slate platform with half-width 4.0, which selects the plat2 slate model; the position, direction
 * and travel distance are forwarded unchanged.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class MovingPlatformSlate2x1 extends MovingPlatform {
    public MovingPlatformSlate2x1(PlatformerGame game, float x, float y, float dx, float dy, float maxDist) {
        super(game, "slate", 4.0f, 0.59f, x, y, dx, dy, maxDist);
        objectType = Globals.ID_MOVING_PLATFORM_SLATE_2x1;
    }
}
