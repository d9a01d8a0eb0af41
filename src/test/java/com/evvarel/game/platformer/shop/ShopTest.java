/*
 * Drives the gem shop and the cash shop from the main menu and calls
 * PlatformResolver.requestPurchase directly. The store's answers come from static IabHelper state:
 * the paid flag decides whether a purchase goes through, and the owned list holds purchases not
 * yet consumed. Gem shop purchases spend gems and add lives or pots, and are written to the slot's
 * preferences at once. Gem packs add gems and are consumed, while remove ads stays owned. The
 * helpers find shop items, the newest dialog and its buttons by walking scene2d actor trees. The
 * After method resets the static state so no test sees another's purchases.
 */
package com.evvarel.game.platformer.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.evvarel.game.mm.android.google.utils.IabHelper;
import com.evvarel.game.mm.android.google.utils.Purchase;
import com.evvarel.game.platformer.PlatformResolver;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 4 and 5 of issue 4, the gem shop and the cash shop tapped from the main menu, then the billing results
 * AndroidLauncher's listeners hand to PlatformerGame.purchaseCurrencyResult. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @After
    public void unpaid() {
        // Runs after each test, failed or not, because IabHelper's fields are static and would
        // otherwise carry over.
        IabHelper.paid = false;
        IabHelper.owned.clear();
    }

    @Test
    public void gemShopBuysEachPotionAndALifeThenOffersTheCashShop() throws Exception {
        // 60 covers all six items exactly: 15 + 5 + 10 + 10 + 10 + 10, leaving the 0 asserted
        // below.
        Device device = gemShopWith(60);
        PlatformerGame game = device.game();
        // Life 15, small health 5, large health 10; speed, jump, invulnerability 10 each.
        String[] asked = {"Extra Life for 15", "Small Health Pot for 5", "Large Health Pot for 10",
                "Speed Pot for 10", "Jump Pot for 10", "Invulnerability Pot for 10"};
        for (int i = 0; i < 6; i++) {
            device.tap(item(game.gemShopWindow, i));
            assertTrue(dialogText(device).contains(asked[i]));
            answer(device, "Yes");
        }
        assertEquals(0, game.progress.gems);
        assertEquals(4, game.progress.lives);
        // One of each of the five potions.
        assertArrayEquals(new int[] {1, 1, 1, 1, 1}, game.progress.pots);
        assertEquals("0", game.gemShopWindow.gemLabel.getText().toString());
        // Both values are already in the slot's preferences, without any stop.
        assertEquals(0, Gdx.app.getPreferences("platformer_slot_0").getInteger("gems"));
        assertEquals(1, Gdx.app.getPreferences("platformer_slot_0").getInteger("invulnpots"));

        device.tap(item(game.gemShopWindow, 1));
        answer(device, "Yes");
        // With 0 gems, the first Yes brings up a refusal instead of a purchase. Answering it Yes
        // opens the cash shop, and the pot count stays at 1.
        assertTrue(dialogText(device).contains("Not enough Gems!"));
        answer(device, "Yes");
        assertTrue(game.cashShopWindow.isVisible() && game.cashShopWindow.getStage() != null);
        assertEquals(1, game.progress.pots[0]);
    }

    @Test
    public void cashShopPackRunsTheBillingFlow() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        device.tap(TestApp.find(device, "cashshop"));
        device.tap(item(game.cashShopWindow, 0));
        // While IabHelper.paid is false, a pack credits nothing and the store reports a null
        // purchase.
        assertTrue(dialogText(device).contains("Purchase is null."));
        // answer compares the text exactly, so the padding spaces of this button are needed.
        answer(device, "  OK  ");
        assertEquals(0, game.progress.gems);

        IabHelper.paid = true;
        // Item 3 is the largest pack, matching packs[3] = 250 in the next test.
        device.tap(item(game.cashShopWindow, 3));
        assertTrue(dialogText(device).contains("Successfully purchased 250 Gems!"));
        answer(device, "  OK  ");
        assertEquals(250, game.progress.gems);
        assertEquals("250", TestApp.<Label>find(device, "gems").getText().toString());
        // The pack was consumed, so nothing stays owned.
        assertTrue(IabHelper.owned.isEmpty());
        assertEquals(250, Gdx.app.getPreferences("platformer_slot_0").getInteger("gems"));
    }

    @Test
    public void eachPackCreditsItsGemsOtherItemsDoNot() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        PlatformResolver store = PlatformerGame.getPlatformResolver();
        IabHelper.paid = true;
        // Pack sizes by purchase index 0 to 3.
        int[] packs = {25, 50, 100, 250};
        for (int i = 0; i < 4; i++) {
            int gems = game.progress.gems;
            store.requestPurchase(i, 1);
            assertEquals(gems + packs[i], game.progress.gems);
            assertTrue(dialogText(device).contains("Successfully purchased " + packs[i] + " Gems!"));
        }
        // The store's test item is consumed like a pack but credits nothing.
        store.requestPurchase(5, 1);
        assertTrue(dialogText(device).contains("Purchase Failed! Unknown item."));
        // 25 + 50 + 100 + 250 = 425, unchanged by the unknown item.
        assertEquals(425, game.progress.gems);
        assertTrue(IabHelper.owned.isEmpty());

        // Remove ads is kept, not consumed; buying it again is refused.
        store.requestPurchase(4, 1);
        // The remove-ads purchase turns shouldUseAccel off, and its sku stays in the owned list.
        assertFalse(game.shouldUseAccel());
        assertEquals("nine_ads", IabHelper.owned.get(0).getSku());
        store.requestPurchase(4, 1);
        // A second purchase is refused, and the owned list keeps its single entry.
        assertTrue(dialogText(device).contains("Purchase is null."));
        assertEquals(1, IabHelper.owned.size());
        assertEquals(425, game.progress.gems);
    }

    @Test
    public void purchasesOwnedAtStartOrAnnouncedLaterAreSettled() throws Exception {
        IabHelper.paid = true;
        IabHelper.owned.add(new Purchase("nine_ads", ""));
        IabHelper.owned.add(new Purchase("vs100", ""));
        // Startup settles both owned purchases. The 100-gem pack is credited and consumed, and
        // only the remove-ads sku is left owned.
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        assertFalse(game.shouldUseAccel());
        assertEquals(100, game.progress.gems);
        assertEquals(1, IabHelper.owned.size());

        // A purchase finished outside the app reaches it as a broadcast.
        IabHelper.owned.add(new Purchase("vs25", ""));
        // The broadcast makes the app query the store again, and two frames let the result land:
        // 100 + 25 = 125, with the new pack consumed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        device.frame(2);
        assertEquals(125, game.progress.gems);
        assertEquals(1, IabHelper.owned.size());
    }

    /** Starts the app, gives the player gems and opens the gem shop from the menu. */
    public static Device gemShopWith(int gems) throws Exception {
        Device device = TestApp.startToMenu();
        // Set directly on progress, before the shop opens.
        device.game().progress.gems = gems;
        device.tap(TestApp.find(device, "gemshop"));
        return device;
    }

    /** The i-th item of a shop window's table, left to right and top to bottom. */
    public static Actor item(Window shop, int i) {
        for (Actor child : shop.getChildren()) {
            // A Window's title table is one of its children, so the first other Table holds the
            // items. An i past the end makes Array.get throw.
            if (child instanceof Table && child != shop.getTitleTable()) return ((Table) child).getChildren().get(i);
        }
        throw new AssertionError("no item table");
    }

    /** The newest dialog on the current screen. */
    private static Dialog dialog(Device device) throws ReflectiveOperationException {
        // Scans from the end, since actors added later sit last in the stage, so the newest dialog
        // is found first.
        Actor[] actors = TestApp.stage(device).getActors().toArray(Actor.class);
        for (int i = actors.length - 1; i >= 0; i--) {
            if (actors[i] instanceof Dialog) return (Dialog) actors[i];
        }
        throw new AssertionError("no dialog in\n" + Device.describe(TestApp.stage(device)));
    }

    public static String dialogText(Device device) throws ReflectiveOperationException {
        // Expects the content table's first child to be a Label, and the cast fails otherwise.
        return ((Label) dialog(device).getContentTable().getChildren().first()).getText().toString();
    }

    /** Taps the newest dialog's button of that text and lets the dialog fade out. */
    public static void answer(Device device, String text) throws ReflectiveOperationException {
        for (Actor button : dialog(device).getButtonTable().getChildren()) {
            if (text.equals(((TextButton) button).getText().toString())) {
                device.tap(button);
                // Thirty frames let the dialog fade out before the next step looks at the stage.
                device.frame(30);
                return;
            }
        }
        // The failure prints the stage's actor tree, so the missing button can be traced.
        throw new AssertionError("no button " + text + " in\n" + Device.describe(TestApp.stage(device)));
    }
}
