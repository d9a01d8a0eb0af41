/*
 * Launches the app on a 1280x720 device and checks that the splash screen comes first. It then
 * checks that the main menu appears with its Play button, its model asset is loaded and its music
 * is playing.
 */
package com.evvarel.game.platformer;

import static org.junit.Assert.assertTrue;

import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.screens.MainMenuScreen;
import com.evvarel.game.platformer.screens.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenFadesToMainMenu() throws Exception {
        Device device = new Device();
        device.start(1280, 720);
        device.frame(1);
        assertTrue(device.game().getScreen() instanceof SplashScreen);

        assertTrue(device.runUntil(() -> device.game().getScreen() instanceof MainMenuScreen, 360000));
        // Two more frames let the menu build its GUI, which happens on the first render after
        // show.
        device.frame(2);
        TestApp.find(device, "play");
        assertTrue(device.game().getAssets().assetManager.isLoaded("data/viking.g3db"));
        assertTrue(device.game().isMusicPlaying());
    }
}
