/*
 * Slate platform with half-width 2.0, which makes MovingPlatform load the plat1 slate model, with
 * the given motion values.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class MovingPlatformSlate1x1 extends MovingPlatform {
    public MovingPlatformSlate1x1(PlatformerGame game, float x, float y, float dx, float dy, float maxDist) {
        super(game, "slate", 2.0f, 0.59f, x, y, dx, dy, maxDist);
        objectType = Globals.ID_MOVING_PLATFORM_SLATE_1x1;
    }
}
