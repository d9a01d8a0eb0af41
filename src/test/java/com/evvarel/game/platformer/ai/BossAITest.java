package com.evvarel.game.platformer.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.gameobjects.DamageSensor;
import com.evvarel.game.platformer.gameobjects.Enemy;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.IceGoblinBoss;
import com.evvarel.game.platformer.gameobjects.TreantBoss;
import com.evvarel.game.platformer.gameobjects.WolfBoss;
import com.evvarel.game.platformer.play.BossTest;
import com.evvarel.game.platformer.play.CollectTest;
import com.evvarel.game.platformer.screens.GameWorldScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BossAITest {

    @Test
    public void patrolWalksItsDistancePausesAndTurns() throws Exception {
        Device device = CollectTest.startLevel1();
        PlatformerGame game = device.game();
        Enemy mushroom = BossTest.find(game, Enemy.class);
        // PatrolAI 2,0,4,1: 2 units a second for 4 units, a 1 s pause facing the player, then back.
        // 15 s hold the sequence below from any point of the patrol the intro leaves it at.
        List<Integer> facings = new ArrayList<>();
        float min = mushroom.getX(), max = min;
        for (int i = 0; i < 900; i++) {
            device.frame(1);
            if (facings.isEmpty() || facings.get(facings.size() - 1) != mushroom.getFacing()) facings.add(mushroom.getFacing());
            min = Math.min(min, mushroom.getX());
            max = Math.max(max, mushroom.getX());
        }
        assertTrue(facings.toString(), facings.toString().contains("2, -1, 2, 1, 2, -1"));
        assertEquals(4, max - min, 0.5f);
    }

    @Test
    public void bossesWakeOnlyWhenActivatedThenChangePhase() throws Exception {
        Device device = BossTest.startLevel(12, "8");
        PlatformerGame game = device.game();
        WolfBoss wolf = BossTest.find(game, WolfBoss.class);
        game.gameWorld.player.getBody().setTransform(30, 5, 0);
        device.frame(240);
        assertEquals(60, wolf.getX(), 0.01f);

        // Wolf: a 3 s pause, a 3 s chase, a 2.5 s signal, then the bite.
        wolf.getAI().activate();
        device.frame(170);
        assertEquals(60, wolf.getX(), 0.01f);
        assertTrue(device.runUntil(() -> wolf.getX() < 58, 60));
        // It stops where the chase ends to signal.
        assertTrue(device.runUntil(() -> "cast".equals(animation(wolf)), 200));
        float stopped = wolf.getX();
        device.frame(60);
        assertEquals(stopped, wolf.getX(), 0.1f);
        assertTrue(device.runUntil(() -> CollectTest.count(game, DamageSensor.class) == 1, 360));

        // Treant: at half health it teleports to its summoning spot and calls mushrooms, two at a time.
        game.gameWorld.load(13);
        device.frame(2);
        assertTrue(device.runUntil(() -> game.getScreen() instanceof GameWorldScreen && !game.gameWorld.isLoadPending(), 300));
        device.frame(2);
        TreantBoss treant = BossTest.find(game, TreantBoss.class);
        treant.getAI().activate();
        // Only hits on its body fixture cost health.
        treant.onDamage(null, new Vector2(1, 0), new Vector2(treant.getX() + 1, treant.getY()), 5);
        device.frame(30);
        assertEquals(10, treant.getHealth());
        // Two seconds into its chase.
        assertTrue(device.runUntil(() -> "walk".equals(animation(treant)), 200));
        device.frame(120);
        treant.onDamage(treant.physicsFixture, new Vector2(1, 0), new Vector2(treant.getX() + 1, treant.getY()), 5);
        device.frame(2);
        assertEquals(54, treant.getX(), 0.5f);
        assertTrue(treant.getImmuneTimer() > 9);
        assertTrue(device.runUntil(() -> CollectTest.count(game, Enemy.class) == 2, 200));
        assertTrue(device.runUntil(() -> CollectTest.count(game, Enemy.class) == 4, 200));
        // After the summoning a chase lasts its full 3 s again.
        assertTrue(device.runUntil(() -> "walk".equals(animation(treant)), 600));
        device.frame(150);
        assertEquals("walk", animation(treant));
    }

    @Test
    public void theIceGoblinPausesAfterEachHitBeforeItFlees() throws Exception {
        Device device = BossTest.startLevel(24, "24");
        PlatformerGame game = device.game();
        IceGoblinBoss goblin = BossTest.find(game, IceGoblinBoss.class);
        goblin.getAI().activate();
        // A hit makes it immune for 1.5 s; half a second later it signals its flight, shielded and immune for 5 s.
        for (int hit = 0; hit < 2; hit++) {
            assertTrue(device.runUntil(() -> goblin.getImmuneTimer() < 0, 400));
            goblin.onDamage(null, new Vector2(1, 0), new Vector2(goblin.getX() + 1, goblin.getY()), 1);
            device.frame(15);
            assertTrue(goblin.getImmuneTimer() < 1.5f);
            assertTrue(device.runUntil(() -> goblin.getImmuneTimer() > 4, 30));
        }
    }

    static String animation(Entity boss) {
        return boss.getRenderObject().animationCtrl.current.animation.id;
    }
}
