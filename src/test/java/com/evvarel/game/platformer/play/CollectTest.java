package com.evvarel.game.platformer.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.gameobjects.Chest;
import com.evvarel.game.platformer.gameobjects.Collectible;
import com.evvarel.game.platformer.gameobjects.DynamicBox;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Fairy;
import com.evvarel.game.platformer.screens.UIStage;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /** A new player taps Play and through the comic book, and waits out level 1's intro. */
    public static Device startLevel1() throws Exception {
        Device device = TestApp.startToMenu();
        LevelCompleteTest.startLevelOne(device);
        assertTrue(device.runUntil(() -> !device.game().gameWorldScreen.getController().isDamage(), 600));
        return device;
    }

    /** Holds a key down while frames run until the condition holds, then lets it go. */
    public static boolean hold(Device device, int keycode, BooleanSupplier until, int maxFrames) {
        LevelCompleteTest.hold(keycode, true);
        boolean held = device.runUntil(until, maxFrames);
        LevelCompleteTest.hold(keycode, false);
        device.frame(1);
        return held;
    }

    /** The text a HUD label shows. */
    static String hud(PlatformerGame game, String field) {
        try {
            Field f = UIStage.class.getDeclaredField(field);
            f.setAccessible(true);
            return ((Label) f.get(game.gameWorldScreen.getUiStage())).getText().toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Live (not destroyed) entities of a type. */
    public static int count(PlatformerGame game, Class<? extends Entity> type) {
        int n = 0;
        for (Entity e : game.gameWorld.enteties) if (type.isInstance(e) && !e.destroyed) n++;
        return n;
    }

    static float x(PlatformerGame game) {
        return game.gameWorld.player.getBody().getPosition().x;
    }

    @Test
    public void walkingCollectsOpensChestBreaksBoxAndTeleports() throws Exception {
        Device device = startLevel1();
        PlatformerGame game = device.game();
        game.progress.coins = 185;
        int items = count(game, Collectible.class);

        // Coins 1, 5 and 10 make 201: 200 of them become a life. Then a gem and a potion.
        assertTrue(hold(device, KeyEvent.KEYCODE_D, () -> x(game) > 41.5f, 600));
        assertEquals(1, game.progress.coins);
        assertEquals("1", hud(game, "coinLabel"));
        assertEquals("x 4", hud(game, "livesLeftLabel"));
        assertEquals("1", hud(game, "gemLabel"));
        assertEquals(items - 5, count(game, Collectible.class));

        // A hit opens the chest; its 10 coins rise and are caught with a jump.
        device.key(KeyEvent.KEYCODE_M);
        assertTrue(device.runUntil(() -> count(game, Collectible.class) == items - 4, 120));
        device.frame(90);
        ((AndroidGraphics) Gdx.graphics).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_N));
        assertTrue(hold(device, KeyEvent.KEYCODE_D, () -> game.progress.coins == 11, 120));
        device.key(KeyEvent.KEYCODE_N);
        assertEquals(0, count(game, Chest.class));

        // Two hits break the box, which leaves 5 coins behind.
        hold(device, KeyEvent.KEYCODE_D, () -> x(game) > 47.5f, 300);
        device.frame(30);
        device.key(KeyEvent.KEYCODE_M);
        device.frame(40);
        device.key(KeyEvent.KEYCODE_M);
        assertTrue(device.runUntil(() -> count(game, DynamicBox.class) == 0, 120));
        assertTrue(hold(device, KeyEvent.KEYCODE_D, () -> game.progress.coins == 16, 300));
        assertEquals("16", hud(game, "coinLabel"));

        // Left of the start: a heart, a tome and an axe; with the axe a fairy appears.
        assertTrue(hold(device, KeyEvent.KEYCODE_A, () -> game.progress.weaponLevel == 1, 900));
        assertEquals(5, game.progress.maxHealth);
        assertEquals(1, game.progress.tomes);
        assertTrue(device.runUntil(() -> count(game, Fairy.class) == 2, 5));

        // The teleporter (74) sends the player on to (90, 5).
        game.gameWorld.player.getBody().setTransform(70, 5, 0);
        assertTrue(hold(device, KeyEvent.KEYCODE_D, () -> x(game) > 85, 300));
        assertEquals(90, x(game), 1);
    }
}
