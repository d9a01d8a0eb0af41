// The start command: runs the app on the device stand-in until the main menu shows and prints what it
// shows. Its name keeps it out of `mvn test`; run it with
//   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package com.evvarel.game.platformer.device;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.evvarel.game.platformer.screens.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Device device = new Device();
        device.start(1280, 720);
        boolean shown = device.runUntil(() -> device.game().getScreen() instanceof MainMenuScreen, 360000);
        Screen screen = device.game().getScreen();
        System.out.println("Screen: " + (screen == null ? "none (in a transition)" : screen.getClass().getName()));
        assertTrue("main menu not shown after 360000 frames", shown);
        System.out.println(Device.describe(((MainMenuScreen) screen).getStage()));
    }
}
