/*
 * Drives the app from a level's HUD home button into the level select, swipes to a later page and
 * opens a level of another chapter through the loading screen. It checks that the slot's saved
 * level changes only when the player leaves for home. The second test sets maxLevel before Play
 * and checks which level buttons the select shows, then checks chapter bounds through
 * Progress.getChapterForLevel. ControlsTest and TestApp do the finding, tapping and touch
 * injection, and swipeLeft feeds raw motion events one frame apart.
 */
package com.evvarel.game.platformer.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.Progress;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.screens.LevelSelectScreen;
import com.evvarel.game.platformer.screens.LoadingScreen;
import com.evvarel.game.platformer.screens.UIStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the level select into levels, across chapters through the loading screen, and home again. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {

    @Test
    public void levelsOpenFromTheLevelSelectOtherChaptersLoadFirstAndHomeSaves() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        Preferences prefs = Gdx.app.getPreferences("platformer_slot_0");
        TestApp.startLevel(device, 13, 1);
        assertEquals(2, game.gameWorld.level);
        // Entering a level does not save it: the world is at level 2 while the slot's "level" is
        // still 0.
        assertEquals(0, prefs.getInteger("level"));

        // The HUD's home button, top left.
        UIStage hud = game.gameWorldScreen.getUiStage();
        // libGDX stage y runs upward, so actualHeight - 87 puts the tap 87 units below the top
        // edge.
        device.tap(ControlsTest.hudAt(device, 87, hud.actualHeight - 87));
        assertTrue(device.runUntil(() -> game.getScreen() instanceof LevelSelectScreen && ControlsTest.shows(device, "13"), 600));
        // Going home wrote the level just left, 2, into the slot.
        assertEquals(2, prefs.getInteger("level"));

        // Button 13 is on the second page, in the ice chapter.
        swipeLeft(device);
        device.frame(60);
        device.tap(TestApp.find(device, "13"));
        assertTrue(device.runUntil(() -> game.getScreen() instanceof LoadingScreen, 600));
        TestApp.inLevel(device);
        // Button "13" opens world level 14, and chapter 2 agrees with getChapterForLevel(14) == 2
        // below.
        assertEquals(14, game.gameWorld.level);
        assertEquals(2, game.progress.chapter);
        // The loading screen's stage is disposed (and so emptied) once the level stands.
        assertEquals(0, game.loadingScreen.getStage().getActors().size);
    }

    @Test
    public void onlyLevelsUpToTheLastFinishedOpenAndChaptersSplitAt14And26() throws Exception {
        Device device = TestApp.startToMenu();
        // Set before Play so the level select is built from it: "3" shows and "4" does not.
        device.game().progress.maxLevel = 3;
        device.tap(TestApp.find(device, "play"));
        assertTrue(device.runUntil(() -> ControlsTest.shows(device, "3"), 600));
        assertFalse(ControlsTest.shows(device, "4"));

        Progress progress = device.game().progress;
        // Worked bounds: 13 gives 1, 14 gives 2, 25 gives 2, 26 gives 3, and 37 gives 3.
        assertEquals(1, progress.getChapterForLevel(13));
        assertEquals(2, progress.getChapterForLevel(14));
        assertEquals(2, progress.getChapterForLevel(25));
        assertEquals(3, progress.getChapterForLevel(26));
        assertEquals(3, progress.getChapterForLevel(37));
    }

    /** Drags a finger 700 pixels from right to left and holds it still before lifting. */
    private static void swipeLeft(Device device) {
        ControlsTest.touch(MotionEvent.ACTION_DOWN, 1000, 400);
        for (int i = 1; i < 20; i++) {
            device.frame(1);
            // Each step moves 70 pixels: i = 1 gives 930, and i = 10 reaches 300. Math.max keeps
            // the moves up to i = 19 at 300, so the finger rests there before lifting.
            ControlsTest.touch(MotionEvent.ACTION_MOVE, Math.max(300, 1000 - 70 * i), 400);
        }
        device.frame(1);
        ControlsTest.touch(MotionEvent.ACTION_UP, 300, 400);
    }
}
