package com.evvarel.game.platformer.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.gameobjects.Chest;
import com.evvarel.game.platformer.gameobjects.Collectible;
import com.evvarel.game.platformer.gameobjects.DynamicBox;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Fairy;
import com.evvarel.game.platformer.gameobjects.Foilage;
import com.evvarel.game.platformer.gameobjects.Shield;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectRulesTest {

    static Collectible collectible(PlatformerGame game, int id) {
        for (Entity e : game.gameWorld.enteties) if (e instanceof Collectible && e.id == id) return (Collectible) e;
        return null;
    }

    @Test
    public void eachCategoryHasItsEffect() throws Exception {
        Device device = CollectTest.startLevel1();
        PlatformerGame game = device.game();

        // Coins: 195 + 10 pass 200, which turns into a life.
        game.progress.coins = 195;
        game.updateCollectible(1, 10, 5);
        assertEquals(5, game.progress.coins);
        assertEquals(4, game.progress.lives);
        assertEquals("x 4", CollectTest.hud(game, "livesLeftLabel"));

        // Potions 1 and 3 heal up to the maximum; 10 makes the player immune behind a shield.
        game.incLife(-3);
        game.updateCollectible(2, 1, 9);
        assertEquals(2, game.gameWorld.player.getHealth());
        game.updateCollectible(2, 3, 9);
        assertEquals(4, game.progress.health);
        game.updateCollectible(2, 10, 9);
        device.frame(1);
        assertTrue(game.gameWorld.player.getImmuneTimer() > 6);
        assertEquals(1, CollectTest.count(game, Shield.class));

        // Gems count their amount, a tome counts one, a heart raises the maximum, an axe the
        // weapon; each is noted as collected, and the axe brings a fairy.
        game.updateCollectible(3, 5, 8);
        game.updateCollectible(4, 2, 17);
        game.updateCollectible(5, 1, 16);
        game.updateCollectible(6, 2, 18);
        device.frame(1);
        assertEquals(5, game.progress.gems);
        assertEquals(1, game.progress.tomes);
        assertEquals(5, game.progress.maxHealth);
        assertEquals(2, game.progress.weaponLevel);
        assertEquals(2, CollectTest.count(game, Fairy.class));
        assertEquals("[8, 17, 16, 18]", game.progress.getCollectedItems(1).toString());

        // On the next visit those items are 5-coin pickups; coins and potions come back as they were.
        Collectible gem = collectible(game, 8);
        game.gameWorld.load(1);
        assertTrue(device.runUntil(() -> collectible(game, 8) != null && collectible(game, 8) != gem, 10));
        assertEquals(1, collectible(game, 8).getCategory());
        assertEquals(5, collectible(game, 18).getAmount());
        assertEquals(2, collectible(game, 9).getCategory());
        assertEquals(16 + 4 * 5, game.progress.levelMaxCoins);
    }

    @Test
    public void collectedChestOrBoxGivesTenCoinsWhateverItsId() throws Exception {
        Device device = CollectTest.startLevel1();
        PlatformerGame game = device.game();
        // Ids above 127 are not shared boxed Integers, so they must be compared by value.
        game.progress.updateItems(200);
        game.progress.updateItems(202);
        Chest collected = new Chest(game, 3, 3.95f, 3, 1);
        Chest fresh = new Chest(game, 7, 3.95f, 3, 1);
        DynamicBox box = new DynamicBox(game, "box_1", 11, 3.85f, 1, 3, 1);
        // A box prop is drawn at the height of a breakable box at the same spot.
        Foilage prop = new Foilage(game, "box_2", 11, 3.85f, 0);
        assertEquals(box.getRenderObject().modelInstance.transform.getTranslation(new Vector3()).y,
                prop.getRenderObject().modelInstance.transform.getTranslation(new Vector3()).y, 0.01f);
        game.gameWorld.addEntity(collected, collected.id = 200);
        game.gameWorld.addEntity(fresh, fresh.id = 201);
        game.gameWorld.addEntity(box, box.id = 202);
        device.frame(1);

        collected.onDamage(null, null, null, 1);
        fresh.onDamage(null, null, null, 1);
        box.onDamage(null, new Vector2(0, 1), box.getBody().getPosition(), 1);
        assertTrue(device.runUntil(() -> collectible(game, 200) != null && collectible(game, 201) != null && collectible(game, 202) != null, 60));
        assertEquals(1, collectible(game, 200).getCategory());
        assertEquals(10, collectible(game, 200).getAmount());
        assertEquals(3, collectible(game, 201).getCategory());
        assertEquals(1, collectible(game, 202).getCategory());
        assertEquals(10, collectible(game, 202).getAmount());
        assertEquals(16 + 20, game.progress.levelMaxCoins);
    }
}
