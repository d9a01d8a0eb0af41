/*
 * Drives the main menu through a Robolectric device the way a player would. Each test starts at
 * the menu with TestApp.startToMenu, finds actors by name, atlas region or label text, taps them
 * through Device, and runs frames with runUntil or frame until the expected screen or state
 * appears. The private helpers search the whole scene2d stage tree and fail with Device.describe's
 * dump of the stage when nothing matches. Some checks read private fields by reflection: the menu
 * music's player, GameWorldScreen's environment, GLFrameBuffer's static buffers map and
 * GlowButton's drawEffect flag. Settings are checked in the platformer_settings preferences they
 * are saved to.
 */
package com.evvarel.game.platformer.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.attributes.DirectionalLightsAttribute;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.evvarel.game.platformer.AndroidLauncher;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.Progress;
import com.evvarel.game.platformer.QuestManager;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.screens.ComicBookScreen;
import com.evvarel.game.platformer.screens.CreditsScreen;
import com.evvarel.game.platformer.screens.GameWorldScreen;
import com.evvarel.game.platformer.screens.GlowButton;
import com.evvarel.game.platformer.screens.LevelSelectScreen;
import com.evvarel.game.platformer.screens.MainMenuScreen;
import com.evvarel.game.platformer.screens.SettingsWindow;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu's jobs, each tapped through from AndroidLauncher as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * With nothing saved yet, play leads through the comic book into level 1. Each wait allows up
     * to 600 frames.
     */
    @Test
    public void playAsNewPlayerShowsComicBookThenLevel1() throws Exception {
        Device device = TestApp.startToMenu();
        // Kept before the tap so the menu track can still be inspected after the level's music has
        // replaced it.
        Music menu = device.game().getCurrentMusic();
        device.tap(TestApp.find(device, "play"));
        tapThroughComicBook(device);
        assertTrue(device.runUntil(() -> device.game().getScreen() instanceof GameWorldScreen, 600));
        // The screen switches before the level has loaded, so the level number is read only once
        // isLoadPending turns false.
        assertTrue(device.runUntil(() -> !device.game().gameWorld.isLoadPending(), 600));
        assertEquals(1, device.game().gameWorld.level);
        // The level's track replaced the menu's, which let its media player go.
        Field player = menu.getClass().getDeclaredField("player");
        // getDeclaredField looks the field up on the runtime class of the Music object, so the
        // check needs that class to declare player itself. setAccessible is needed because the
        // field is private.
        player.setAccessible(true);
        assertNull(player.get(menu));
    }

    /**
     * With level 1 recorded as finished, play opens level select instead of the comic book. That
     * screen shows a button for level 1 but none for level 2, and its back arrow returns to the
     * main menu.
     */
    @Test
    public void playAsReturningPlayerShowsLevelSelectWhoseBackArrowReturns() throws Exception {
        Device device = TestApp.startToMenu();
        // As GameWorld.load and GameWorldScreen.onLevelComplete leave it after level 1.
        Progress progress = device.game().progress;
        progress.level = 1;
        progress.updateMaxLevel();
        // Saved the way the game saves it, before play is tapped.
        progress.saveProgress();

        device.tap(TestApp.find(device, "play"));
        assertTrue(device.runUntil(() -> device.game().getScreen() instanceof LevelSelectScreen, 120));
        // The extra frames after the switch let the new screen fill its stage before actors are
        // looked up.
        device.frame(2);
        TestApp.find(device, "1");
        assertNull(TestApp.stage(device).getRoot().findActor("2"));

        // The back arrow is the visible image drawn from the atlas region prev2, searched from the
        // stage root.
        device.tap(image(device, TestApp.stage(device).getRoot(), "prev2"));
        assertTrue(device.runUntil(() -> device.game().getScreen() instanceof MainMenuScreen, 120));
        device.frame(2);
        TestApp.find(device, "play");
    }

    /**
     * Visits each options entry in turn and returns to the main menu between them: the settings
     * sliders and shadows switch, then credits, the comic book and the rate entry.
     */
    @Test
    public void optionsSettingsCreditsComicBookAndRate() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();

        SettingsWindow settings = openSettings(device);
        Array<Actor> sliders = all(settings, Slider.class);
        // Tapping at 0.99 and 0.01 rather than at the very ends keeps the point on the track. The
        // assertions below read the sliders as music volume, sfx volume and button size, in that
        // order, and expect them to land on 1, 0 and 300.
        tapAt(device, sliders.get(0), 0.99f);
        tapAt(device, sliders.get(1), 0.01f);
        tapAt(device, sliders.get(2), 0.99f);
        // The shadows switch, off on a first start.
        device.tap(all(settings, Button.class).first());
        device.tap(image(device, settings, "close"));
        assertFalse(settings.isVisible());
        // Read from the stored preferences, not from game.settings, so the values must already be
        // written out by the time the window closes.
        Preferences prefs = Gdx.app.getPreferences("platformer_settings");
        assertEquals(1f, prefs.getFloat("musicVolume"), 1e-4f);
        assertEquals(0f, prefs.getFloat("sfxVolume"), 1e-4f);
        assertEquals(300f, prefs.getFloat("buttonSize"), 1e-4f);
        assertTrue(prefs.getBoolean("useShadows"));
        // The track that is playing takes the new music volume at once, not only on the next
        // start.
        assertEquals(1f, game.getCurrentMusic().getVolume(), 1e-4f);

        device.tap(TestApp.find(device, "options"));
        // label matches by prefix and taps the first label in depth-first stage order whose text
        // starts with Credits.
        device.tap(label(device, "Credits"));
        assertTrue(device.runUntil(() -> game.getScreen() instanceof CreditsScreen, 120));
        device.frame(2);
        assertTrue(label(device, "System design").isVisible());
        // A tap anywhere on the credits screen, here at 640,360, leads back to the main menu.
        device.tap(640, 360);
        assertTrue(device.runUntil(() -> game.getScreen() instanceof MainMenuScreen, 120));
        device.frame(2);

        device.tap(TestApp.find(device, "options"));
        // Reached from options, the comic book shows the same four pages as a new player's start
        // but ends back at the menu instead of in level 1.
        device.tap(label(device, "Comic Book"));
        tapThroughComicBook(device);
        assertTrue(device.runUntil(() -> game.getScreen() instanceof MainMenuScreen, 120));
        device.frame(2);

        device.tap(TestApp.find(device, "options"));
        device.tap(label(device, "Rate Game"));
        // Robolectric's shadow of the launcher records the intent the rate entry starts without
        // opening anything. The test checks that it is a view action on the expected store page.
        Intent intent = shadowOf((AndroidLauncher) Gdx.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", intent.getDataString());
    }

    /**
     * With shadows on, the level's environment must hold exactly one directional light and the app
     * one shadow-map frame buffer, both after a respawn and after an ambient-light change. With
     * shadows off, the light stays and the buffer goes.
     */
    @Test
    public void shadowsSwitchedOnKeepOneSunAndOneShadowMapThroughLightChanges() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        SettingsWindow settings = openSettings(device);
        // Shadows on.
        device.tap(all(settings, Button.class).first());
        device.tap(image(device, settings, "close"));
        // As BossTest.startLevel passes them, the first number is the max level already finished
        // and the second the level button picked.
        TestApp.startLevel(device, 1, 1);
        // A death's respawn loads the level and its environment again.
        game.gameWorldScreen.respawn();
        device.frame(1);
        TestApp.inLevel(device);
        assertEquals("1 sun, 1 shadow map", lights(game));

        // The level editor's ambient colour, with shadows on, then twice with them off.
        game.gameWorldScreen.updateAmbientLight(0.5f, 0.5f, 0.5f, 1f);
        device.frame(2);
        assertEquals("1 sun, 1 shadow map", lights(game));
        // Changed only on the in-memory settings, without save. The loop runs the change twice to
        // show that a second rebuild with shadows off does not bring back the buffer or add a
        // second sun.
        game.settings.useShadows = false;
        for (int change = 0; change < 2; change++) {
            game.gameWorldScreen.updateAmbientLight(0.5f, 0.5f, 0.5f, 1f);
            device.frame(2);
            assertEquals("1 sun, 0 shadow map", lights(game));
        }
    }

    // The directional lights in the level's environment, and the frame buffers (shadow maps) the app holds.
    private static String lights(PlatformerGame game) throws ReflectiveOperationException {
        // Both fields are private, hence the reflection. The result is a string so a failed
        // assertion shows both counts at once.
        Field environment = GameWorldScreen.class.getDeclaredField("environment");
        environment.setAccessible(true);
        // GLFrameBuffer keeps a static map from each application to the frame buffers it has
        // created and not yet disposed.
        Field buffers = GLFrameBuffer.class.getDeclaredField("buffers");
        buffers.setAccessible(true);
        // get(Gdx.app) is null if no frame buffer was ever made for the app, and reading its size
        // would then throw. In this test shadows are on first, so the entry exists and its size
        // counts the buffers still held.
        return ((Environment) environment.get(game.gameWorldScreen)).get(DirectionalLightsAttribute.class, DirectionalLightsAttribute.Type).lights.size
                + " sun, " + ((Map<?, Array<?>>) buffers.get(null)).get(Gdx.app).size + " shadow map";
    }

    /**
     * On a fresh start quests glows and gifts does not. Taking the login bonus lights gifts,
     * accepting the daily quest makes it CURRENT, and watching the video completes that offer,
     * after which quests stops glowing.
     */
    @Test
    public void questsAcceptLoginBonusDailyQuestAndDailyVideo() throws Exception {
        Device device = TestApp.startToMenu();
        QuestManager quests = device.game().questManager;
        assertTrue(glows(device, "quests"));
        assertFalse(glows(device, "gifts"));

        device.tap(TestApp.find(device, "quests"));
        Group window = device.game().questWindow;
        device.tap(image(device, window, "quest_login"));
        // images counts only visible actors, so 0 holds whether the quest_login image is hidden or
        // removed.
        assertEquals(0, images(window, "quest_login").size);
        assertTrue(glows(device, "gifts"));

        device.tap(image(device, window, "quest_daily"));
        // The dialog text starts with the description of the last quest's subcategory and then the
        // progress count. Only the start is matched, because the part after "0 / " depends on the
        // quest.
        Label info = label(device, "\n     " + quests.getDescForCat(quests.getQuests().peek().subCategory) + "     \n\n0 / ");
        device.tap(textButton(device, "OK"));
        // The dialog counts as closed once its label has left the stage. Up to 60 frames are
        // allowed for that.
        assertTrue(device.runUntil(() -> info.getStage() == null, 60));
        image(device, window, "current_daily");
        // The list keeps login, video and daily in that order, categories 1, 2 and 3 as
        // QuestRulesTest reads them. So peek, the last element, is the daily quest and index 1
        // below is the video.
        assertEquals(QuestManager.CURRENT, quests.getQuests().peek().state);

        device.tap(image(device, window, "quest_video"));
        label(device, "\n    Watch a short video");
        device.tap(textButton(device, "Yes"));
        // Two frames after Yes are enough for the video offer to reach COMPLETE.
        device.frame(2);
        assertEquals(QuestManager.COMPLETE, quests.getQuests().get(1).state);
        image(device, window, "current_video");
        // With every offer taken, nothing is left to accept, so quests stops glowing while the
        // completed rewards keep gifts lit.
        assertFalse(glows(device, "quests"));
        assertTrue(glows(device, "gifts"));
    }

    /**
     * Gifts is empty on a fresh start. After all three quests are completed directly through
     * QuestManager, each is collected for gems, and closing the window updates the menu's gems
     * label and turns off the glow.
     */
    @Test
    public void giftsCollectCompletedQuestsForGems() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        device.tap(TestApp.find(device, "gifts"));
        label(device, "No gifts available.");
        // Closed before the quests change, so the next tap opens the window again with the
        // collectable gifts.
        device.tap(image(device, game.giftWindow, "close"));

        // As the quest window, the rewarded video and play leave them.
        game.questManager.acceptLoginBonus();
        game.questManager.acceptDailyQuest();
        game.questManager.completeDailyQuest();
        game.questManager.acceptDailyVideo();
        game.questManager.completeDailyVideo();
        assertTrue(glows(device, "gifts"));

        device.tap(TestApp.find(device, "gifts"));
        // Each collect image pays one reward: login 10 (0 to 10), daily 15 (10 to 25) and video 15
        // (25 to 40).
        device.tap(image(device, game.giftWindow, "collect_login"));
        assertEquals(10, game.progress.gems);
        device.tap(image(device, game.giftWindow, "collect_daily"));
        assertEquals(25, game.progress.gems);
        device.tap(image(device, game.giftWindow, "collect_video"));
        assertEquals(40, game.progress.gems);
        label(device, "No more gifts at this time.");
        device.tap(image(device, game.giftWindow, "close"));
        // The type argument tells find to return a Label, whose text must read 40 once the gift
        // window is closed.
        assertEquals("40", TestApp.<Label>find(device, "gems").getText().toString());
        assertFalse(glows(device, "gifts"));
    }

    // Each page opens with its first panel; a tap shows the next, and after the last the next page.
    private static void tapThroughComicBook(Device device) throws Exception {
        // The same walk serves both the new player's play path and the options entry, so the wait
        // for the comic book screen is here.
        assertTrue(device.runUntil(() -> device.game().getScreen() instanceof ComicBookScreen, 120));
        // Panels per page over four pages. Together that is 3 + 6 + 5 + 7 = 21 taps to reach the
        // end.
        int[] panels = {3, 6, 5, 7};
        for (int page = 0; page < panels.length; page++) {
            for (int shown = 1; shown <= panels[page]; shown++) {
                Array<Actor> actors = TestApp.stage(device).getActors();
                // The stage holds only the current page's panels. Its actor count must equal that
                // page's panel count, and the number of visible panels must equal how many have
                // been shown, starting at 1 before any tap.
                assertEquals(panels[page], actors.size);
                int visible = 0;
                for (Actor actor : actors) if (actor.isVisible()) visible++;
                assertEquals(shown, visible);
                // The tap after a page's last panel turns to the next page. After the last page it
                // leaves the comic book, which the callers then wait on.
                device.tap(640, 360);
            }
        }
    }

    /**
     * Opens options, picks Settings and returns the first SettingsWindow anywhere in the stage
     * tree, found by type rather than by name.
     */
    private static SettingsWindow openSettings(Device device) throws ReflectiveOperationException {
        device.tap(TestApp.find(device, "options"));
        device.tap(label(device, "Settings"));
        return (SettingsWindow) all(TestApp.stage(device).getRoot(), SettingsWindow.class).first();
    }

    /**
     * True while the named GlowButton draws its glow. getBoolean throws IllegalArgumentException
     * if find returns an actor that is not a GlowButton.
     */
    private static boolean glows(Device device, String name) throws ReflectiveOperationException {
        Field field = GlowButton.class.getDeclaredField("drawEffect");
        field.setAccessible(true);
        return field.getBoolean(TestApp.find(device, name));
    }

    /**
     * Collects the visible Image actors under the group whose drawable is a TextureRegionDrawable
     * from the atlas region with this name. A region that is not an AtlasRegion would throw
     * ClassCastException at the cast.
     */
    private static Array<Actor> images(Group in, String region) {
        Array<Actor> found = new Array<>();
        for (Actor actor : all(in, Image.class)) {
            Object drawable = ((Image) actor).getDrawable();
            if (actor.isVisible() && drawable instanceof TextureRegionDrawable
                    && ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name.equals(region)) found.add(actor);
        }
        return found;
    }

    /**
     * Returns the first matching image, or fails with the stage dump when there is none.
     */
    private static Actor image(Device device, Group in, String region) throws ReflectiveOperationException {
        Array<Actor> found = images(in, region);
        assertTrue("no image '" + region + "' in\n" + Device.describe(TestApp.stage(device)), found.size > 0);
        return found.first();
    }

    /**
     * Prefix matching lets callers skip the part of a text that changes, such as counts. The first
     * match in depth-first order wins.
     */
    private static Label label(Device device, String start) throws ReflectiveOperationException {
        for (Actor actor : all(TestApp.stage(device).getRoot(), Label.class)) {
            if (((Label) actor).getText().toString().startsWith(start)) return (Label) actor;
        }
        throw new AssertionError("no label '" + start + "' in\n" + Device.describe(TestApp.stage(device)));
    }

    /**
     * Unlike label, the whole button text must match exactly.
     */
    private static TextButton textButton(Device device, String text) throws ReflectiveOperationException {
        for (Actor actor : all(TestApp.stage(device).getRoot(), TextButton.class)) {
            if (((TextButton) actor).getText().toString().equals(text)) return (TextButton) actor;
        }
        throw new AssertionError("no button '" + text + "' in\n" + Device.describe(TestApp.stage(device)));
    }

    /**
     * Searches depth first in child order. Each actor is tested before its own children are, so
     * parents come before their children, and the group passed in is never itself included.
     */
    private static Array<Actor> all(Group group, Class<?> type) {
        Array<Actor> found = new Array<>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(actor);
            if (actor instanceof Group) found.addAll(all((Group) actor, type));
        }
        return found;
    }

    // Taps an actor at that fraction of its width, half way up.
    private static void tapAt(Device device, Actor actor, float fraction) {
        // The point at that share of the width and half the height goes from local to stage to
        // screen coordinates, which Device.tap takes. For example, 0.99 on a slider 200 wide is
        // local x 198.
        Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() * fraction, actor.getHeight() / 2)));
        device.tap(Math.round(p.x), Math.round(p.y));
    }
}
