/*
 * Drives the potions window and gem shop that the HUD opens in a level, finding labels and buttons
 * by their text and tapping them. The gem counts follow the prices: 25 minus a large health
 * potion's 10 is 15, the extra life's 15 leaves 0, and another life then opens the "not enough
 * gems" dialog that leads to the cash shop. texts and collect walk the HUD stage's visible actors
 * depth first. tapText taps a match and then waits out the dialog fade, so each step that opens or
 * closes a dialog goes through it.
 */
package com.evvarel.game.platformer.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.screens.PotionsWindow;
import com.evvarel.game.platformer.screens.UIStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The potions window and the gem shop that the HUD opens in a level, with the cash shop when gems run short. */
@RunWith(RobolectricTestRunner.class)
public class InGameShopTest {

    @Test
    public void potionsWindowEquipsAndSellsAndGemShopSellsUntilGemsRunShort() throws Exception {
        // 25 gems pay for one 10-gem potion and one 15-gem life, leaving exactly 0.
        Device device = openPotions(25);
        PlatformerGame game = device.game();
        UIStage hud = game.gameWorldScreen.getUiStage();
        PotionsWindow potions = potionsWindow(hud);
        assertTrue(potions.isVisible());
        tapText(device, "Equip", 0);
        assertEquals("Equiped", ((Label) texts(hud, "Equiped").first()).getText().toString());
        assertEquals(1, game.progress.getSelectedPotion());
        // The second Add button offers the large health potion for 10 gems.
        tapText(device, "Add", 1);
        assertEquals(1, texts(hud, "\n\nBuy Large Health Pot for 10 Gems?\n\n").size);
        tapText(device, "Yes", 0);
        assertEquals(15, game.progress.gems);
        assertEquals(1, game.progress.pots[1]);
        assertEquals(1, texts(hud, "x 1").size);
        // The HUD's own gem label follows the purchase at once.
        assertTrue(hudShows(hud, "15"));
        // The last child of the title table is tapped to close the window.
        device.tap(potions.getTitleTable().getChildren().peek());
        assertFalse(potions.isVisible());
        // The selected potion is the large one just bought, so drinking it takes pots[1] back to
        // 0.
        device.tap(hud.potButton);
        assertEquals(0, game.progress.pots[1]);

        // The gem shop's button sits 87 pixels in from the HUD's top right corner, and hudAt finds
        // the actor at that point.
        device.tap(ControlsTest.hudAt(device, hud.actualWidth - 87, hud.actualHeight - 87));
        assertTrue(game.gemShopWindow.isVisible());
        Actor life = gemShopItems(game).getChildren().first();
        device.tap(life);
        assertEquals(1, texts(hud, "\n\nBuy Extra Life for 15 Gems?\n\n").size);
        tapText(device, "Yes", 0);
        assertEquals(0, game.progress.gems);
        assertEquals(4, game.progress.lives);
        assertTrue(hudShows(hud, "x 4"));

        // A second life with 0 gems brings the shortfall dialog instead, and nothing is bought.
        device.tap(life);
        tapText(device, "Yes", 0);
        assertEquals(1, texts(hud, "\n\nNot enough Gems!\nDo you want to get more Gems?\n\n").size);
        tapText(device, "Yes", 0);
        assertTrue(game.cashShopWindow.isVisible());
        // The cash shop opens on the HUD's stage, and the lives are unchanged.
        assertEquals(hud.stage, game.cashShopWindow.getStage());
        assertEquals(4, game.progress.lives);
    }

    @Test
    public void pricesCountExactBalancesBuyShortOnesChangeNothingAndPurchasesAreSaved() throws Exception {
        // 15 gems: the first Add costs 5 (15 to 10) and the third costs 10 (10 to 0).
        Device device = openPotions(15);
        PlatformerGame game = device.game();
        UIStage hud = game.gameWorldScreen.getUiStage();
        Preferences prefs = Gdx.app.getPreferences("platformer_slot_0");
        tapText(device, "Add", 0);
        tapText(device, "Yes", 0);
        assertEquals(10, game.progress.gems);
        tapText(device, "Add", 2);
        tapText(device, "Yes", 0);
        assertEquals(0, game.progress.gems);
        // The preferences already hold the new balance and potions, so each purchase is saved at
        // once.
        assertEquals(0, prefs.getInteger("gems"));
        assertEquals(1, prefs.getInteger("hp1pots"));
        assertEquals(1, prefs.getInteger("speedpots"));

        // With 0 gems the 5-gem potion can't be paid. Answering No to more gems changes neither
        // the gems nor the potions, and the cash shop window is never created.
        tapText(device, "Add", 0);
        tapText(device, "Yes", 0);
        tapText(device, "No", 0);
        assertEquals(0, game.progress.gems);
        assertEquals(1, game.progress.pots[0]);
        assertEquals(null, game.cashShopWindow);
        device.tap(potionsWindow(hud).getTitleTable().getChildren().peek());

        // A potion bought in the gem shop is ready on the HUD's potion button at once.
        game.progress.gems = 10;
        // Selecting potion 4 while none is held hides the potion button; buying one from the shop
        // must show it again.
        game.progress.setSelectedPotion(4);
        hud.updatePotions();
        assertFalse(hud.potButton.getParent().isVisible());
        device.tap(ControlsTest.hudAt(device, hud.actualWidth - 87, hud.actualHeight - 87));
        // Item 4 is the jump potion; its 10-gem price empties the balance.
        device.tap(gemShopItems(game).getChildren().get(4));
        tapText(device, "Yes", 0);
        assertEquals(0, game.progress.gems);
        assertEquals(1, game.progress.pots[4]);
        assertTrue(hud.potButton.getParent().isVisible());
    }

    /** Plays a level with that many gems and taps the HUD's potions button (top right, left of the gem shop's). */
    private static Device openPotions(int gems) throws Exception {
        Device device = TestApp.startToMenu();
        device.game().progress.gems = gems;
        TestApp.startLevel(device, 1, 1);
        UIStage hud = device.game().gameWorldScreen.getUiStage();
        // The potions button is 241 pixels in from the right, left of the gem shop's button at 87.
        device.tap(ControlsTest.hudAt(device, hud.actualWidth - 241, hud.actualHeight - 87));
        return device;
    }

    /**
     * Only the stage's top-level actors are searched; the first PotionsWindow is returned.
     */
    private static PotionsWindow potionsWindow(UIStage hud) {
        for (Actor actor : hud.stage.getActors()) {
            if (actor instanceof PotionsWindow) return (PotionsWindow) actor;
        }
        throw new AssertionError("no potions window");
    }

    /** The gem shop's table of items: life, small and large health, speed, jump, invulnerability. */
    private static Table gemShopItems(PlatformerGame game) {
        // The items table is the child that has exactly 6 children.
        for (Actor actor : game.gemShopWindow.getChildren()) {
            if (actor instanceof Table && ((Table) actor).getChildren().size == 6) return (Table) actor;
        }
        throw new AssertionError("no items in the gem shop");
    }

    /** Taps the index-th shown label or text button with this text on the HUD. */
    static void tapText(Device device, String text, int index) {
        UIStage hud = device.game().gameWorldScreen.getUiStage();
        Array<Actor> found = texts(hud, text);
        // A missing match fails with a dump of the HUD stage.
        assertTrue("no '" + text + "' #" + index + " in\n" + Device.describe(hud.stage), found.size > index);
        device.tap(found.get(index));
        // Dialogs fade in and out in 0.4 s.
        device.frame(30);
    }

    /** Whether a label of the HUD itself (not of a window) shows this text. */
    private static boolean hudShows(UIStage hud, String text) {
        // Only top-level actors are checked, so labels inside windows never match.
        for (Actor actor : hud.stage.getActors()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return true;
        }
        return false;
    }

    /** The shown labels and text buttons with this text on the HUD, in stage order. */
    static Array<Actor> texts(UIStage hud, String text) {
        Array<Actor> found = new Array<>();
        collect(hud.stage.getRoot(), text, found);
        return found;
    }

    private static void collect(Group group, String text, Array<Actor> found) {
        for (Actor actor : group.getChildren()) {
            // A hidden actor is skipped along with all its children, so text in closed dialogs is
            // never found.
            if (!actor.isVisible()) continue;
            // A match is added and not searched further, so a TextButton's inner label isn't
            // counted a second time.
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)
                    || actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
                found.add(actor);
            } else if (actor instanceof Group) {
                collect((Group) actor, text, found);
            }
        }
    }
}
