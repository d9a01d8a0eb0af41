package com.evvarel.game.platformer.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evvarel.game.platformer.AdRequestHandler;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.Progress;
import com.evvarel.game.platformer.Quest;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.gameobjects.Player;
import com.evvarel.game.platformer.screens.CreditsScreen;
import com.evvarel.game.platformer.screens.GameWorldScreen;
import com.evvarel.game.platformer.screens.LevelSelectScreen;
import com.evvarel.game.platformer.screens.MainMenuScreen;
import com.evvarel.game.platformer.screens.UIStage;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelCompleteTest {

    static final String BOARD = "YOUR_LEADERBOARD_ID";
    private static final long FIVE_MINUTES = 5 * 60 * 1000 + 1;

    @Test
    public void finishingLevelOneShowsScoreAndStarsSavesThemAndHandsThemOn() throws Exception {
        // A daily quest "two stars in three levels" is under way.
        RuntimeEnvironment.getApplication().getSharedPreferences("platformer_quests", Context.MODE_PRIVATE).edit()
                .putString("init", "y").putLong("lastlogin", System.currentTimeMillis()).putLong("lastdaily", System.currentTimeMillis())
                .putLong("lastvideo", System.currentTimeMillis()).putString("quests", "3,3,0,1,1;").commit();
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        Long best = Games.Leaderboards.getScore(BOARD);

        startLevelOne(device);
        assertEquals(1, game.gameWorld.level);

        // Walk right over the coins, then on as the level's teleporter moves the player: into the gateway.
        hold(KeyEvent.KEYCODE_D, true);
        assertTrue(device.runUntil(() -> game.progress.levelCoins == 16, 900));
        hold(KeyEvent.KEYCODE_D, false);
        game.gameWorld.player.getBody().setTransform(120, 5, 0);
        assertTrue(device.runUntil(() -> visible(device, "levelCompleteWindow"), 60));
        device.frame(30);

        int score = game.progress.getScoreForLevel(0);
        assertEquals("" + score, text(device, "scoreTextLabel"));
        assertEquals("16", text(device, "coinTextLabel"));
        assertTrue(visible(device, "star1Image") && visible(device, "star2Image") && visible(device, "star3Image"));
        Progress saved = new Progress();
        saved.loadSlot(0);
        assertEquals(1, saved.maxLevel);
        assertEquals(3, saved.getStarsForLevel(0));
        assertEquals(score, saved.totalScore);
        assertTrue(Games.Achievements.getUnlocked().contains("YOUR_ACHIEVEMENT_ID_0"));
        assertEquals(Math.max(best == null ? 0 : best, score), (long) Games.Leaderboards.getScore(BOARD));
        Quest daily = game.questManager.getQuests().get(0);
        assertEquals(1, daily.progress);

        device.tap(ui(device, "nextImage"));
        assertTrue(device.runUntil(() -> game.gameWorld.level == 2 && !game.gameWorld.isLoadPending(), 120));
        device.frame(2);
        assertFalse(visible(device, "levelCompleteWindow"));
        assertTrue(visible(device, "rightContainer"));
    }

    @Test
    public void restartPlaysTheLevelAgainAndMapOpensLevelSelect() throws Exception {
        Device device = TestApp.startToMenu();
        TestApp.startLevel(device, 1, 1);
        PlatformerGame game = device.game();
        assertEquals(2, game.gameWorld.level);
        finish(device);

        Player before = game.gameWorld.player;
        device.tap(ui(device, "restartImage"));
        assertTrue(device.runUntil(() -> reloaded(device, before), 120));
        device.frame(2);
        assertEquals(2, game.gameWorld.level);
        assertEquals(20, game.gameWorld.player.getBody().getPosition().x, 0.01f);
        assertFalse(visible(device, "levelCompleteWindow"));

        finish(device);
        device.tap(ui(device, "mapImage"));
        assertTrue(device.runUntil(() -> game.getScreen() instanceof LevelSelectScreen, 120));
        device.frame(2);
        TestApp.find(device, "1");
    }

    @Test
    public void theGatewayOfLevel37LeadsToTheCredits() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        TestApp.startLevel(device, 36, 36);
        assertEquals(37, game.gameWorld.level);

        // Past the boss as the level's teleporter moves the player: into the gateway.
        game.gameWorld.player.getBody().setTransform(103, 5, 0);
        assertTrue(device.runUntil(() -> game.getScreen() instanceof CreditsScreen, 120));
        Progress saved = new Progress();
        saved.loadSlot(0);
        assertEquals(37, saved.maxLevel);
        device.tap(640, 360);
        device.tap(640, 360);
        assertTrue(device.runUntil(() -> game.getScreen() instanceof MainMenuScreen, 120));
        // The next level played shows the move buttons again.
        TestApp.startLevel(device, 37, 1);
        assertTrue(game.gameWorldScreen.getUiStage().rightButton.getParent().isVisible());
    }

    @Test
    public void scoreStarsAndInterstitialFollowTheirRules() throws Exception {
        Device device = TestApp.startToMenu();
        TestApp.startLevel(device, 1, 1);
        PlatformerGame game = device.game();

        complete(device, 20, 40, 60);
        assertEquals("2800", text(device, "scoreTextLabel"));
        assertTrue(visible(device, "star2Image") && !visible(device, "star3Image"));
        assertEquals(2, game.progress.getStarsForLevel(1));
        assertEquals(2800, game.progress.totalScore);

        complete(device, 30, 40, 60);
        assertEquals("4200", text(device, "scoreTextLabel"));
        assertTrue(visible(device, "star3Image"));
        assertEquals(3, game.progress.getStarsForLevel(1));
        assertEquals(4200, game.progress.getScoreForLevel(1));
        assertEquals(4200, game.progress.totalScore);

        // Slow: the time factor bottoms out at 5; a worse result keeps the saved stars and score.
        complete(device, 30, 40, 250);
        assertEquals("150", text(device, "scoreTextLabel"));
        assertTrue(visible(device, "star1Image") && !visible(device, "star2Image"));
        assertEquals(3, game.progress.getStarsForLevel(1));
        assertEquals(4200, game.progress.getScoreForLevel(1));
        assertEquals(4200, game.progress.totalScore);

        complete(device, 30, 40, 300);
        assertFalse(visible(device, "star1Image"));

        // A rollback to the first checkpoint clears this level's score and takes it off the total.
        game.progress.resetProgressToCheckPoint();
        assertEquals(0, game.progress.getScoreForLevel(1));
        assertEquals(0, game.progress.totalScore);

        // The interstitial: after level 5, five minutes after the start or the last one.
        AdRequestHandler launcher = game.adRequestHandler;
        int[] shown = {0};
        game.adRequestHandler = (AdRequestHandler) Proxy.newProxyInstance(AdRequestHandler.class.getClassLoader(),
                new Class<?>[] {AdRequestHandler.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showInterstitialAd")) shown[0]++;
                    return method.invoke(launcher, args);
                });

        game.progress.level = 6;
        complete(device, 0, 0, 0);
        assertEquals("not within five minutes of the start", 0, shown[0]);
        game.setLastAdTime(game.getLastAdTime() - FIVE_MINUTES);
        game.progress.level = 5;
        complete(device, 0, 0, 0);
        assertEquals("not after level 5", 0, shown[0]);
        game.progress.level = 6;
        complete(device, 0, 0, 0);
        assertEquals(1, shown[0]);
        complete(device, 0, 0, 0);
        assertEquals("not within five minutes of the last one", 1, shown[0]);
        game.setLastAdTime(game.getLastAdTime() - FIVE_MINUTES);
        complete(device, 0, 0, 0);
        assertEquals(2, shown[0]);
    }

    /** The HUD's level complete with these results, from the window hidden as Next and Restart leave it. */
    private static void complete(Device device, int coins, int maxCoins, float time) {
        UIStage hud = device.game().gameWorldScreen.getUiStage();
        hud.hideLevelComplete();
        device.game().progress.levelCoins = coins;
        device.game().progress.levelMaxCoins = maxCoins;
        device.game().progress.levelTime = time;
        hud.onLevelComplete(device.game().progress.level + 1);
    }

    /** A new player taps Play, then through the comic book (a tap shows the next panel) into level 1 and its intro. */
    public static void startLevelOne(Device device) throws Exception {
        device.tap(TestApp.find(device, "play"));
        for (int i = 0; i < 40 && !(device.game().getScreen() instanceof GameWorldScreen); i++) {
            device.frame(30);
            device.tap(640, 360);
        }
        TestApp.inLevel(device);
        // Level 1 opens with the intro: for 2.5 s the HUD's buttons are hidden (a thread of its own counts
        // real time) and the player can't be hurt (game time): waiting it out in real time keeps the level's clock
        // where a phone's would be.
        Thread.sleep(2600);
        assertTrue(device.runUntil(() -> visible(device, "rightContainer") && device.game().gameWorld.player.getImmuneTimer() < 0, 600));
    }

    /** Presses (down) or releases a key. */
    static void hold(int keycode, boolean down) {
        ((AndroidGraphics) Gdx.graphics).getView().dispatchKeyEvent(new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keycode));
    }

    /** Walks right from the start into the gateway of a level laid out as level 2 is; answers when the window shows. */
    static void finish(Device device) {
        hold(KeyEvent.KEYCODE_D, true);
        assertTrue(device.runUntil(() -> visible(device, "levelCompleteWindow"), 600));
        hold(KeyEvent.KEYCODE_D, false);
        device.frame(2);
    }

    /** A widget of the game world's HUD, by its field name in UIStage. */
    static <T> T ui(Device device, String name) {
        return field(device.game().gameWorldScreen.getUiStage(), name);
    }

    /** A private field's value. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean visible(Device device, String name) {
        return LevelCompleteTest.<Actor>ui(device, name).isVisible();
    }

    static String text(Device device, String name) {
        return ((Label) ui(device, name)).getText().toString().trim();
    }

    static boolean reloaded(Device device, Player before) {
        return device.game().gameWorld.player != before && !device.game().gameWorld.isLoadPending();
    }
}
