/*
 * Slate platform with half-width 2 and half-height .59, which makes Platform load the plat1 slate
 * model.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class PlatformSlate1x1 extends Platform
{

    public PlatformSlate1x1(PlatformerGame game, float x, float y)
    {
        super(game, "slate", 2, .59f, x, y);
        objectType = Globals.ID_PLATFORM_SLATE_1x1;

    }

}
