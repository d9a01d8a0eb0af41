/*
 * Stone platform with half-width 4 and half-height .59, which makes Platform load the plat2 stone
 * model.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;

public class PlatformStone2x1 extends Platform
{

    public PlatformStone2x1(PlatformerGame game, float x, float y)
    {
        super(game, "stone", 4, .59f, x, y);
        objectType = Globals.ID_PLATFORM_STONE_2x1;

    }

}
