/*
 * Tests boss levels by starting the game as a returning player, walking right into the boss and
 * reading its conversation with taps. talk holds the D key until the boss conversation controller
 * takes input, checks both lines in the HUD, and waits until gameplay input returns. find picks
 * the first entity of a type from the world's list. startLevel opens a level button after maxLevel
 * levels are recorded as finished. The tests then check what follows the talk: the wolf moves left
 * and its fence sinks when it falls, and the other bosses change AI state.
 */
package com.evvarel.game.platformer.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.ai.NPCAI;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Fafnir;
import com.evvarel.game.platformer.gameobjects.IceGoblinBoss;
import com.evvarel.game.platformer.gameobjects.IceGuardianBoss;
import com.evvarel.game.platformer.gameobjects.Fence;
import com.evvarel.game.platformer.gameobjects.WolfBoss;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BossTest {

    /**
     * Returns the first match in list order and fails the test rather than returning null.
     */
    public static <T extends Entity> T find(PlatformerGame game, Class<T> type) {
        for (Entity e : game.gameWorld.enteties) if (type.isInstance(e)) return type.cast(e);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Walks right into the boss's sensor, reads its two lines with taps and hands control back. */
    static void talk(Device device, int level, int stage) throws ReflectiveOperationException {
        PlatformerGame game = device.game();
        // Holds D for up to 600 frames. Reaching the boss shows as the input processor switching
        // to the conversation controller.
        assertTrue(CollectTest.hold(device, KeyEvent.KEYCODE_D, () -> Gdx.input.getInputProcessor() == game.gameWorldScreen.getBossConversationCtrl(), 600));
        // The bottom label fills only after the switch, so it is awaited before its text is
        // compared.
        assertTrue(device.runUntil(() -> !CollectTest.hud(game, "convLabelBottom").isEmpty(), 120));
        String line = "Boss - level " + level + ", stage " + stage + ": line ";
        assertEquals(line + "1 of 2", CollectTest.hud(game, "convLabelBottom"));
        // Each tap moves on one line, and the second ends the conversation.
        device.tap(640, 360);
        assertEquals(line + "2 of 2", CollectTest.hud(game, "convLabelBottom"));
        device.tap(640, 360);
        assertTrue(device.runUntil(() -> Gdx.input.getInputProcessor() == game.gameWorldScreen.getGamePlayCtrl(), 120));
    }

    /** A returning player who has finished maxLevel levels picks a level button. */
    public static Device startLevel(int maxLevel, String button) throws Exception {
        Device device = TestApp.startToMenu();
        TestApp.startLevel(device, maxLevel, Integer.parseInt(button));
        return device;
    }

    /**
     * Button 8 opens level 9, as the level - 1 mapping in the next test shows. After the talk the
     * wolf must move more than 2 units left within 400 frames.
     */
    @Test
    public void wolfTalksThenHuntsAndItsFenceOpensWhenItFalls() throws Exception {
        Device device = startLevel(8, "8");
        PlatformerGame game = device.game();
        WolfBoss wolf = find(game, WolfBoss.class);
        Fence fence = find(game, Fence.class);

        talk(device, 9, 1);
        float wolfX = wolf.getX();
        assertTrue(device.runUntil(() -> wolf.getX() < wolfX - 2, 400));

        // The hits a player lands on its body; at 0 health the fence sinks out of the way.
        wolf.onDamage(wolf.physicsFixture, new Vector2(1, 0), new Vector2(wolf.getX() + 1, wolf.getY()), wolf.getHealth());
        float fenceY = fence.getY();
        // The fence must sink more than 5 units, after which holding D must carry the player more
        // than 2 units past its x.
        assertTrue(device.runUntil(() -> fence.getY() < fenceY - 5, 400));
        assertTrue(CollectTest.hold(device, KeyEvent.KEYCODE_D, () -> CollectTest.x(game) > fence.getX() + 2, 600));
    }

    @Test
    public void theIceGoblinIceGuardianAndFafnirTalkThenTheirFightStarts() throws Exception {
        Class<?>[] bosses = {IceGoblinBoss.class, IceGuardianBoss.class, Fafnir.class};
        int[][] levels = {{17, 1}, {21, 1}, {37, 1}};
        // NPCAI's private state is read before and after the talk. Only inequality is asserted, so
        // any change counts.
        Field state = NPCAI.class.getDeclaredField("state");
        state.setAccessible(true);
        for (int i = 0; i < bosses.length; i++) {
            int level = levels[i][0];
            // Button level - 1 opens level itself, as the next assertion checks.
            Device device = startLevel(level - 1, "" + (level - 1));
            assertEquals(level, device.game().gameWorld.level);
            Entity boss = find(device.game(), bosses[i].asSubclass(Entity.class));
            Object before = state.get(boss.getAI());
            talk(device, level, levels[i][1]);
            device.frame(2);
            assertTrue(bosses[i].getSimpleName(), !before.equals(state.get(boss.getAI())));
        }
    }
}
