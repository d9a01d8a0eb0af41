/*
 * Slate platform with half-width 8 and half-height .59, which makes Platform load the plat4 slate
 * model.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class PlatformSlate3x1 extends Platform
{

    public PlatformSlate3x1(PlatformerGame game, float x, float y)
    {
        super(game, "slate", 8, .59f, x, y);
        objectType = Globals.ID_PLATFORM_SLATE_3x1;

    }

}
