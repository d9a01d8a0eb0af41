/*
 * Checks how health and lives are lost in a level. Walking off the ground's end costs a life,
 * which is saved to slot 0 and shown on the labels, and the restart button reloads the level.
 * Enemy touches take one heart each, with a pause after each hit that ignores further touches;
 * losing the last heart costs a life, opens the defeat window and records a death.php request for
 * level 1. An enemy pushed into a pit is removed and counts once toward a quest. GameOverTest
 * reuses fallOff.
 */
package com.evvarel.game.platformer.play;

import static com.evvarel.game.platformer.play.LevelCompleteTest.hold;
import static com.evvarel.game.platformer.play.LevelCompleteTest.text;
import static com.evvarel.game.platformer.play.LevelCompleteTest.ui;
import static com.evvarel.game.platformer.play.LevelCompleteTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.Progress;
import com.evvarel.game.platformer.QuestManager;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.gameobjects.Enemy;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Player;
import com.evvarel.game.platformer.screens.LevelSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeathTest {

    @Test
    public void fallingOffCostsALifeAndRestartPlaysTheLevelAgain() throws Exception {
        Device device = TestApp.startToMenu();
        TestApp.startLevel(device, 1, 1);
        PlatformerGame game = device.game();
        fallOff(device);

        // One fall leaves 2 lives, both in the progress and in the two life labels.
        assertEquals(2, game.progress.lives);
        assertEquals("2", text(device, "livesTextLabel"));
        assertEquals("x 2", text(device, "livesLeftLabel"));
        // A fresh Progress loaded from slot 0 shows that the loss was saved at once and not only
        // kept in memory.
        Progress saved = new Progress();
        saved.loadSlot(0);
        assertEquals(2, saved.lives);

        Player before = game.gameWorld.player;
        device.tap(ui(device, "restartDeathImage"));
        // Waits up to 120 frames for LevelCompleteTest.reloaded, given the player from before the
        // tap.
        assertTrue(device.runUntil(() -> LevelCompleteTest.reloaded(device, before), 120));
        device.frame(2);
        assertEquals(2, game.gameWorld.level);
        assertFalse(visible(device, "defeatWindow"));
        // The restarted player is back at the start, x 20, and the lives stay at 2.
        assertEquals(20, game.gameWorld.player.getBody().getPosition().x, 0.01f);
        assertEquals("x 2", text(device, "livesLeftLabel"));
    }

    @Test
    public void anEnemyTakesAHeartATouchWithAPauseBetweenAndTheLastCostsALife() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        LevelCompleteTest.startLevelOne(device);
        Player player = game.gameWorld.player;
        Entity mushroom = null;
        // The last Enemy in the entity list is used as the mushroom.
        for (Entity e : game.gameWorld.enteties) {
            if (e instanceof Enemy) mushroom = e;
        }

        // Onto the mushroom's side, as the level's teleporter moves the player, once each time the
        // player's pause after a hit is over.
        Array<Image> hearts = ui(device, "hearthOn");
        // Health counts down from 3 to 0. Each pass waits for one contact to take a heart, checks
        // that the heart at that index is hidden, and then checks that the pause after the hit
        // blocks a second one.
        for (int health = 3; health >= 0; health--) {
            int left = health;
            Vector2 at = mushroom.getBody().getPosition();
            // Placing the player 1.2 left of the mushroom and 0.4 above it brings them into
            // contact.
            player.getBody().setTransform(at.x - 1.2f, at.y + 0.4f, 0);
            assertTrue(device.runUntil(() -> player.getHealth() == left, 30));
            assertFalse(hearts.get(left).isVisible());
            // A direct hit right after the contact must leave health unchanged.
            player.onDamage(mushroom.getBody().getFixtureList().first(), new Vector2(), at, 1);
            assertEquals("a touch right after a hit does no harm", left, player.getHealth());
            // 90 frames outlast the pause, so the next contact counts again.
            device.frame(90);
        }
        // After the fourth heart, one life is spent (2 left, 1 used) and health is reset to 3 for
        // the retry.
        assertTrue(device.runUntil(() -> visible(device, "defeatWindow"), 300));
        assertEquals(2, game.progress.lives);
        assertEquals(1, game.progress.livesUsed);
        assertEquals(3, game.gameWorld.player.getHealth());
        // Waits for one recorded metrics request and requires a death.php call whose query names
        // level 1.
        assertTrue(device.metrics.await(1, 5000).stream().anyMatch(r -> r.path().endsWith("death.php") && r.query().contains("level=1")));

        device.tap(ui(device, "mapDeathImage"));
        assertTrue(device.runUntil(() -> game.getScreen() instanceof LevelSelectScreen, 120));
    }

    @Test
    public void anEnemyThatFallsIntoAPitIsDefeatedOnce() throws Exception {
        Device device = CollectTest.startLevel1();
        PlatformerGame game = device.game();
        // A current daily quest that counts every defeat.
        Preferences prefs = Gdx.app.getPreferences("platformer_quests");
        prefs.putString("quests", "3,75,0,1,4;");
        prefs.flush();
        // A new QuestManager is built after the flush so it reads the quest that was just written.
        game.questManager = new QuestManager(game);
        Enemy mushroom = BossTest.find(game, Enemy.class);
        // Moving the mushroom far below the ground, to y -26, makes the level remove it.
        mushroom.getBody().setTransform(mushroom.getX(), -26, 0);
        assertTrue(device.runUntil(() -> !game.gameWorld.enteties.contains(mushroom, true), 300));
        // A progress of 1 shows the defeat counted once, however many frames the enemy spent
        // below.
        assertEquals(1, game.questManager.getQuests().first().progress);
    }

    /** Walks left off the ground's end and waits out the fall: the defeat or game over window shows. */
    static void fallOff(Device device) {
        // D stays up while A is held; A is released once the player is destroyed, up to 900
        // frames, before the window is awaited.
        hold(KeyEvent.KEYCODE_A, true);
        assertTrue(device.runUntil(() -> device.game().gameWorld.player.destroyed, 900));
        hold(KeyEvent.KEYCODE_A, false);
        // With the last life gone the defeat window stays hidden (see GameOverTest), so the level
        // complete window is accepted too.
        assertTrue(device.runUntil(() -> visible(device, "defeatWindow") || visible(device, "levelCompleteWindow"), 300));
        device.frame(2);
    }
}
