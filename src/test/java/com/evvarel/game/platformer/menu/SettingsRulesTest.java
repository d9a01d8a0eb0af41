/*
 * Checks the Settings defaults on a first start, and that values written with save are what a new
 * Settings object, built the way a later start builds it, reads back.
 */
package com.evvarel.game.platformer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.Settings;
import com.evvarel.game.platformer.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /**
     * Music volume also sets the playing track's volume, so both are checked at the 0.5 default.
     * The userid must be filled on the first start and come back unchanged after the reload.
     */
    @Test
    public void firstStartDefaultsThenSavedValuesAreWhatTheNextStartLoads() throws Exception {
        PlatformerGame game = TestApp.startToMenu().game();
        Settings settings = game.settings;
        assertEquals(0.5f, settings.getMusicVolume(), 0);
        assertEquals(0.5f, game.getCurrentMusic().getVolume(), 1e-4f);
        assertEquals(0.75f, settings.sfxVolume, 0);
        assertEquals(240f, settings.buttonSize, 0);
        assertFalse(settings.useShadows);
        assertFalse(settings.userid.isEmpty());

        settings.setMusicVolume(0.3f);
        settings.sfxVolume = 0.2f;
        settings.buttonSize = 180;
        settings.useShadows = true;
        settings.rateState = 2;
        // save has to write every field set above, rateState included, for the later object to
        // match.
        settings.save();

        // PlatformerGame.load builds the settings of a later start the same way.
        Settings later = new Settings(game);
        assertEquals(0.3f, later.getMusicVolume(), 0);
        assertEquals(0.2f, later.sfxVolume, 0);
        assertEquals(180f, later.buttonSize, 0);
        assertTrue(later.useShadows);
        assertEquals(2, later.rateState);
        assertEquals(settings.userid, later.userid);
    }
}
