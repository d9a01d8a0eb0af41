/*
 * Adds load and unload hooks to the libGDX Screen lifecycle.
 */
package com.evvarel.game.platformer.screens;

import com.badlogic.gdx.Screen;

public interface MyScreen extends Screen {
    void load();
    void unload();
}
