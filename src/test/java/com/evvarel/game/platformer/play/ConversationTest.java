/*
 * Puts the player on level 1 at the teleporter's landing spot and walks them into the fairy. It
 * then checks that her conversation takes over input, shows one line per tap, ignores movement
 * keys, and hands input back to gameplay, after which she is gone and the player can walk on. The
 * CollectTest helpers for the level start, holding keys, reading HUD labels and counting entities
 * do the driving.
 */
package com.evvarel.game.platformer.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.gameobjects.Fairy;
import com.evvarel.game.platformer.screens.UIStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    @Test
    public void fairyTalksLineByLineThenGivesControlBack() throws Exception {
        Device device = CollectTest.startLevel1();
        PlatformerGame game = device.game();
        UIStage hud = game.gameWorldScreen.getUiStage();

        // From the teleporter's landing spot the player walks into the fairy (100).
        game.gameWorld.player.getBody().setTransform(90, 5, 0);
        // The conversation has begun once its controller is the input processor, so holding D
        // until then walks the player into the fairy, within 300 frames.
        assertTrue(CollectTest.hold(device, KeyEvent.KEYCODE_D, () -> Gdx.input.getInputProcessor() == game.gameWorldScreen.getConversationCtrl(), 300));
        float x = CollectTest.x(game);
        // The HUD's movement buttons are hidden while she talks.
        assertFalse(hud.rightButton.getParent().isVisible());
        assertTrue(device.runUntil(() -> !CollectTest.hud(game, "convLabelBottom").isEmpty(), 120));
        assertEquals("Fairy - level 1, stage 1: line 1 of 2", CollectTest.hud(game, "convLabelBottom"));

        // Each tap advances one line.
        device.tap(640, 360);
        assertEquals("Fairy - level 1, stage 1: line 2 of 2", CollectTest.hud(game, "convLabelBottom"));
        // Keys pressed while she talks move nobody.
        CollectTest.hold(device, KeyEvent.KEYCODE_D, () -> false, 30);
        // x was read when the conversation began, so 30 frames of D must leave it within 0.1.
        assertEquals(x, CollectTest.x(game), 0.1f);

        device.tap(640, 360);
        // The second tap past the last line gives input back to the gameplay controller.
        assertTrue(device.runUntil(() -> Gdx.input.getInputProcessor() == game.gameWorldScreen.getGamePlayCtrl(), 120));
        assertTrue(hud.rightButton.getParent().isVisible());
        // The fairy leaves within 5 frames of the conversation's end.
        assertTrue(device.runUntil(() -> CollectTest.count(game, Fairy.class) == 0, 5));
        assertTrue(CollectTest.hold(device, KeyEvent.KEYCODE_D, () -> CollectTest.x(game) > x + 3, 120));
    }
}
