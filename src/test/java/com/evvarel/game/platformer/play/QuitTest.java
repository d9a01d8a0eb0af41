package com.evvarel.game.platformer.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back key in a level asks whether to quit; yes ends the activity, after an interstitial while ads are on. */
@RunWith(RobolectricTestRunner.class)
public class QuitTest {

    private static final String QUESTION = "\n\nDo you want to quit?\n\n";

    @Test
    public void backKeyAsksAndYesQuitsAfterTheInterstitial() throws Exception {
        Device device = playAndPressBack();
        PlatformerGame game = device.game();
        InGameShopTest.tapText(device, "Yes", 0);
        assertTrue(game.isExitPending());
        assertTrue(((Activity) Gdx.app).isFinishing());
    }

    @Test
    public void noKeepsPlayingAndWithoutAdsYesQuitsAtOnce() throws Exception {
        Device device = playAndPressBack();
        PlatformerGame game = device.game();
        InGameShopTest.tapText(device, "No", 0);
        assertEquals(0, InGameShopTest.texts(game.gameWorldScreen.getUiStage(), QUESTION).size);
        assertFalse(((Activity) Gdx.app).isFinishing());
        device.key(Keys.M);
        assertEquals("chop", game.gameWorld.player.getAnimationCtrl().current.animation.id);

        // Bought "remove ads": no interstitial, so nothing waits for one to close.
        game.setUseAccel(false);
        device.key(Keys.BACK);
        device.frame(30);
        InGameShopTest.tapText(device, "Yes", 0);
        assertFalse(game.isExitPending());
        assertTrue(((Activity) Gdx.app).isFinishing());
    }

    /** Plays a level and presses the back key: the question shows. */
    private static Device playAndPressBack() throws Exception {
        Device device = TestApp.startToMenu();
        TestApp.startLevel(device, 1, 1);
        device.key(Keys.BACK);
        device.frame(30);
        assertEquals(1, InGameShopTest.texts(device.game().gameWorldScreen.getUiStage(), QUESTION).size);
        return device;
    }
}
