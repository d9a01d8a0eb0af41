package com.evvarel.game.platformer;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.screens.MainMenuScreen;
import com.evvarel.game.platformer.screens.GameWorldScreen;
import com.evvarel.game.platformer.screens.LevelSelectScreen;

/** Starts the app as a user does and finds what the current screen shows. */
public final class TestApp {

    private TestApp() {
    }

    /** Starts AndroidLauncher on a 1280x720 device and runs frames until the main menu is built. */
    public static Device startToMenu() throws Exception {
        Device device = new Device();
        device.start(1280, 720);
        assertTrue(device.runUntil(() -> device.game().getScreen() instanceof MainMenuScreen, 360000));
        device.frame(2);
        return device;
    }

    /**
     * A returning player who has finished maxLevel levels taps Play, then the level button on whichever page it
     * is, and frames run until the level stands (see inLevel).
     */
    public static void startLevel(Device device, int maxLevel, int button) throws ReflectiveOperationException {
        device.game().progress.maxLevel = maxLevel;
        device.tap(find(device, "play"));
        assertTrue(device.runUntil(() -> device.game().getScreen() instanceof LevelSelectScreen, 600));
        device.frame(2);
        Actor actor = find(device, "" + button);
        ScrollPane pages = (ScrollPane) actor.getParent().getParent().getParent();
        pages.setScrollX(actor.getParent().getX());
        pages.updateVisualScroll();
        device.frame(2);
        device.tap(actor);
        inLevel(device);
    }

    /** Runs frames until the level is built with its HUD and the player stands; a new chapter's models load in real time. */
    public static void inLevel(Device device) {
        PlatformerGame game = device.game();
        assertTrue(device.runUntil(() -> game.getScreen() instanceof GameWorldScreen && !game.gameWorld.isLoadPending()
                && game.gameWorldScreen.getUiStage().inited && game.gameWorldScreen.getController().isGrounded(), 100000));
        device.frame(2);
    }

    /** The current screen's stage (the HUD's in the game world). */
    public static Stage stage(Device device) throws ReflectiveOperationException {
        Screen screen = device.game().getScreen();
        if (screen instanceof GameWorldScreen) return ((GameWorldScreen) screen).getUiStage().stage;
        Field field = screen.getClass().getDeclaredField("stage");
        field.setAccessible(true);
        return (Stage) field.get(screen);
    }

    /** The actor of that name on the current screen's stage; fails when there is none. */
    public static <T extends Actor> T find(Device device, String name) throws ReflectiveOperationException {
        T actor = stage(device).getRoot().findActor(name);
        assertTrue("no actor '" + name + "' in\n" + Device.describe(stage(device)), actor != null);
        return actor;
    }
}
