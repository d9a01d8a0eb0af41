/*
 * Checks three things: that progress, settings and quests survive an activity stop and a fresh
 * start; that each start signs in to Play Games and passes on achievements and leaderboard scores;
 * and that deaths, sessions and crashes reach the metrics server. Each test starts the app through
 * TestApp or ShopTest.gemShopWith and works the menus with Device taps. Private widgets are
 * reached by reflection through field. stop pauses and stops the launcher through Robolectric's
 * instrumentation, and the tests then restart it or start a new game to compare.
 */
package com.evvarel.game.platformer.services;

import static com.evvarel.game.platformer.shop.ShopTest.answer;
import static com.evvarel.game.platformer.shop.ShopTest.gemShopWith;
import static com.evvarel.game.platformer.shop.ShopTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.app.Instrumentation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.evvarel.game.platformer.AndroidLauncher;
import com.evvarel.game.platformer.PlatformResolver;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.Progress;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.play.LevelCompleteTest;
import com.evvarel.game.platformer.device.MetricsServer;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Jobs 6 to 8 of issue 4: what lasts between runs, sign-in with achievements and score, and metrics. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void progressSettingsAndQuestsLastAfterAStop() throws Exception {
        // 20 gems less 5 for the small health pot gives the 15 asserted after the restart.
        Device device = gemShopWith(20);
        PlatformerGame game = device.game();
        buySmallPot(device);
        close(device, game.gemShopWindow);
        device.tap(TestApp.find(device, "options"));
        // The settings button sits in the options window, so two reflective lookups reach it.
        device.tap(field(field(game.mainMenuScreen, "optionsWindow"), "settingsButton"));
        Window settings = field(game.mainMenuScreen, "settingsWindow");
        device.tap(field(settings, "shadowsButton"));
        Actor music = field(settings, "musicSlider");
        // Finds the point one unit in from the slider's left edge, at mid height, and converts it
        // from stage to screen coordinates. Tapping there drives the music volume to the 0
        // asserted after the restart.
        Vector2 left = music.getStage().stageToScreenCoordinates(music.localToStageCoordinates(new Vector2(1, music.getHeight() / 2)));
        device.tap(Math.round(left.x), Math.round(left.y));
        close(device, settings);
        device.tap(TestApp.find(device, "quests"));
        device.tap(item(game.questWindow, 0));
        close(device, game.questWindow);

        LevelCompleteTest.startLevelOne(device);
        // Coins picked up, then the gateway reached.
        game.updateCollectible(1, 30, 0);
        game.gameWorldScreen.onLevelComplete("2");
        // Read before the stop, so the restarted game can be compared against them.
        int stars = game.progress.getStarsForLevel(0);
        int total = game.progress.totalScore;
        stop((AndroidLauncher) Gdx.app);

        // A new PlatformerGame, so every value checked below comes back through what the first run
        // stored.
        PlatformerGame again = TestApp.startToMenu().game();
        assertEquals(15, again.progress.gems);
        assertEquals(1, again.progress.pots[0]);
        assertEquals(1, again.progress.maxLevel);
        // Guards against a trivial match in which both sides are 0 stars.
        assertTrue(stars > 0);
        assertEquals(stars, again.progress.getStarsForLevel(0));
        assertEquals(total, again.progress.totalScore);
        assertTrue(again.settings.useShadows);
        assertEquals(0f, again.settings.getMusicVolume(), 0f);
        assertEquals(1, again.questManager.getNrCompleted());
    }

    @Test
    public void eachStartSignsInAndLevelResultsReachPlayGames() throws Exception {
        Device device = TestApp.startToMenu();
        AndroidLauncher launcher = (AndroidLauncher) Gdx.app;
        PlatformResolver resolver = PlatformerGame.getPlatformResolver();
        Progress progress = device.game().progress;
        assertTrue(resolver.isSignInResolved() && resolver.getSignedInGPGS());
        // Level 9's result as its level complete hands it on; scores above any other test's, as the
        // leaderboard keeps the best.
        progress.updateScoreAndAchivForLevel(900000, 9);
        assertTrue(Games.Achievements.getUnlocked().contains("YOUR_ACHIEVEMENT_ID_2"));
        assertEquals(Long.valueOf(900000), Games.Leaderboards.getScore("YOUR_LEADERBOARD_ID"));

        stop(launcher);
        // A stop leaves the player signed out, and the restart and start that follow sign in
        // again.
        assertFalse(resolver.getSignedInGPGS());
        instrumentation().callActivityOnRestart(launcher);
        instrumentation().callActivityOnStart(launcher);
        assertTrue(resolver.isSignInResolved() && resolver.getSignedInGPGS());
        // A higher score for the same level replaces the earlier one on the leaderboard.
        progress.updateScoreAndAchivForLevel(990000, 9);
        assertEquals(Long.valueOf(990000), Games.Leaderboards.getScore("YOUR_LEADERBOARD_ID"));
    }

    @Test
    public void sessionFiguresReachTheMetricsServer() throws Exception {
        Device device = gemShopWith(5);
        PlatformerGame game = device.game();
        buySmallPot(device);
        // Out of gems: yes, get more, opens the cash shop.
        buySmallPot(device);
        answer(device, "Yes");
        close(device, game.cashShopWindow);
        close(device, game.gemShopWindow);
        LevelCompleteTest.startLevelOne(device);
        // As Player reports a death by an enemy (id 10).
        game.session.updateDeaths(new Vector2(12.5f, 3f), 10);
        // The death is the first request the server records, at index 0.
        MetricsServer.Request death = device.metrics.await(1, 5000).get(0);
        assertEquals("/viking/death.php", death.path());
        // The floats print as 12.5 and 3.0. The time of death may be any digits, and the enemy id
        // comes through as deathid=10.
        assertTrue(death.query(), death.query().matches("userid=gpgs_id&x=12.5&y=3.0&level=1&timeofdeath=\\d+&deathid=10"));

        // The gateway's level complete, a first time and again.
        game.gameWorldScreen.onLevelComplete("2");
        // Completing the same level twice counts as levelscomplete=2 but only newlevels=1 in the
        // session query.
        game.gameWorldScreen.onLevelComplete("2");
        game.session.reportSession();
        // Index 1 follows the death request at index 0.
        MetricsServer.Request session = device.metrics.requests().get(1);
        assertEquals("/viking/session.php", session.path());
        // Two taps on the pot gave one gem shop use, because the second found no gems. The Yes to
        // the offer counts one cash shop visit with no use.
        assertTrue(session.query(), session.query().matches("userid=gpgs_id&playtime=\\d+&lastlevel=1&levelscomplete=2&newlevels=1"
                + "&gemshopvisits=1&gemshopuses=1&cashshopvisits=1&cashshopuses=0&videosdenied=0&videosaccepted=0&deaths=1&lives=3"));

        // A crash report names the user apart from its message.
        game.session.reporter.sendCrashReport("boom");
        // Waits for three recorded requests, so the crash is at index 2.
        MetricsServer.Request crash = device.metrics.await(3, 5000).get(2);
        assertEquals("/viking/crash.php", crash.path());
        assertEquals("msg=boom&userid=gpgs_id", crash.query());
    }

    /** In the open gem shop, taps the small health pot and answers yes. */
    static void buySmallPot(Device device) throws ReflectiveOperationException {
        device.tap(item(device.game().gemShopWindow, 1));
        answer(device, "Yes");
    }

    /** Taps a window's close button. */
    static void close(Device device, Window window) {
        // The close button is the last child of the window's title table, and peek returns an
        // Array's last element.
        device.tap(window.getTitleTable().getChildren().peek());
    }

    /** Pauses and stops the activity as Android does (libGDX hands the pause to its GL thread's event queue). */
    static void stop(AndroidLauncher launcher) {
        instrumentation().callActivityOnPause(launcher);
        // Pause comes before stop, in the order Android calls them.
        instrumentation().callActivityOnStop(launcher);
    }

    static Instrumentation instrumentation() {
        // Robolectric's activity thread supplies the Instrumentation that drives the launcher's
        // lifecycle callbacks.
        return ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
    }

    /** A private field's value. */
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException. Unlike LevelCompleteTest.field, failures reach
        // the test as checked exceptions.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        T value = (T) field.get(owner);
        return value;
    }
}
