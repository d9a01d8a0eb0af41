/*
 * Checks the game over flow. With one life left, a fall ends the game and shows the final score,
 * coins and time. The video offer gives a life only when accepted, and the shop button opens the
 * gem shop on the current stage and closes it again. The game over button returns to the main
 * menu. lastLife sets up the single life, and button finds a text button anywhere in the current
 * stage's actor tree.
 */
package com.evvarel.game.platformer.play;

import static com.evvarel.game.platformer.play.LevelCompleteTest.text;
import static com.evvarel.game.platformer.play.LevelCompleteTest.ui;
import static com.evvarel.game.platformer.play.LevelCompleteTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.screens.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    @Test
    public void theLastLifeLostEndsTheGameWhereAVideoGivesALifeAndShopAndMenuWork() throws Exception {
        Device device = lastLife();
        PlatformerGame game = device.game();
        DeathTest.fallOff(device);

        // The game over message shows in place of the defeat window, with no lives left.
        assertTrue(visible(device, "gameOverMessageLabel"));
        assertFalse(visible(device, "defeatWindow"));
        assertEquals(0, game.progress.lives);
        assertEquals("0", text(device, "scoreTextLabel"));
        assertEquals("1", text(device, "coinTextLabel"));
        assertEquals("1", text(device, "timeTextLabel"));

        device.tap(ui(device, "videoImage"));
        // Declining the video leaves lives at 0; accepting it below gives exactly one. The 30
        // frames let each answer take effect.
        device.tap(button(device, "No"));
        device.frame(30);
        assertEquals(0, game.progress.lives);
        device.tap(ui(device, "videoImage"));
        device.tap(button(device, "Yes"));
        device.frame(30);
        assertEquals(1, game.progress.lives);

        device.tap(ui(device, "shopImage"));
        device.frame(2);
        // The gem shop must open on the stage TestApp.stage returns for the current screen.
        assertTrue(game.gemShopWindow.isVisible() && game.gemShopWindow.getStage() == TestApp.stage(device));
        device.tap(LevelCompleteTest.<Actor>field(game.gemShopWindow, "closeButton"));
        assertFalse(game.gemShopWindow.isVisible());

        device.tap(ui(device, "gameOverImage"));
        assertTrue(device.runUntil(() -> game.getScreen() instanceof MainMenuScreen, 120));
    }

    /** A returning player with one life left, in level 2. */
    static Device lastLife() throws Exception {
        Device device = TestApp.startToMenu();
        // Lives are set before the level starts, so the first fall spends the last one.
        device.game().progress.lives = 1;
        TestApp.startLevel(device, 1, 1);
        return device;
    }

    /** The text button of that label on the current screen. */
    static TextButton button(Device device, String label) throws ReflectiveOperationException {
        // The list starts as a copy of the stage's top actors and grows as each Group's children
        // are appended, so the loop walks the whole tree breadth first and returns the first match
        // in that order.
        Array<Actor> actors = new Array<>(TestApp.stage(device).getActors());
        for (int i = 0; i < actors.size; i++) {
            Actor actor = actors.get(i);
            // contentEquals compares the label with the button's text as a CharSequence.
            if (actor instanceof TextButton && label.contentEquals(((TextButton) actor).getText())) return (TextButton) actor;
            if (actor instanceof Group) actors.addAll(((Group) actor).getChildren());
        }
        // A failed lookup lists the stage's actors to show what was there.
        throw new AssertionError("no button " + label + " in\n" + Device.describe(TestApp.stage(device)));
    }
}
