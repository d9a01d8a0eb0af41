package com.evvarel.game.platformer.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evvarel.game.platformer.CharacterController;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.TestApp;
import com.evvarel.game.platformer.device.Device;
import com.evvarel.game.platformer.gameobjects.Enemy;
import com.evvarel.game.platformer.gameobjects.Player;
import com.evvarel.game.platformer.gameobjects.Shield;
import com.evvarel.game.platformer.screens.UIStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Moving, jumping, attacking and drinking potions in a level, through the HUD's buttons and the keys. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    @Test
    public void hudButtonsAndKeysMoveJumpAttackAndDrinkThePotion() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        game.progress.pots[0] = 1;
        game.progress.health = 2;
        TestApp.startLevel(device, 1, 1);
        UIStage hud = game.gameWorldScreen.getUiStage();
        Player player = game.gameWorld.player;
        Body body = player.getBody();

        float x = body.getPosition().x;
        touch(MotionEvent.ACTION_DOWN, hud.leftButton);
        device.frame(30);
        touch(MotionEvent.ACTION_UP, hud.leftButton);
        assertTrue(body.getPosition().x < x - 1);
        assertEquals(-1, player.getFacing());
        key(KeyEvent.ACTION_DOWN, Keys.D);
        device.frame(30);
        assertTrue(body.getLinearVelocity().x > 1);
        key(KeyEvent.ACTION_UP, Keys.D);
        assertEquals(1, player.getFacing());

        device.tap(hud.jumpButton);
        liftOff(device);
        assertTrue(body.getLinearVelocity().y > 0);
        device.runUntil(() -> body.getLinearVelocity().y < 0, 120);
        device.key(Keys.N);
        assertTrue("double jump", body.getLinearVelocity().y > 5);
        assertTrue(device.runUntil(() -> controller(device).isGrounded(), 300));

        device.tap(hud.attackButton);
        assertEquals("chop", animation(player));
        device.frame(60);
        assertNotEquals("chop", animation(player));
        device.key(Keys.M);
        assertEquals("chop", animation(player));

        device.tap(hud.potButton);
        assertEquals(3, player.getHealth());
        assertEquals(0, game.progress.pots[0]);
        assertFalse(hud.potButton.getParent().isVisible());
    }

    @Test
    public void aDirectionWorksAfterTheIntroPlayedThroughALanding() throws Exception {
        Device device = TestApp.startToMenu();
        TestApp.startLevel(device, 1, 1);
        PlatformerGame game = device.game();
        introWhileJumping(device);
        key(KeyEvent.ACTION_DOWN, Keys.D);
        device.frame(10);
        key(KeyEvent.ACTION_UP, Keys.D);
        assertEquals("walk", animation(game.gameWorld.player));

        // A hit after such a landing plays the damage clip.
        introWhileJumping(device);
        game.gameWorld.player.onDamage(null, new Vector2(), new Vector2(), 1);
        assertEquals("damage", animation(game.gameWorld.player));
    }

    /** Level 1's intro, as its start plays it, while the player is still in a jump; runs until he has landed. */
    private static void introWhileJumping(Device device) throws InterruptedException {
        device.key(Keys.N);
        liftOff(device);
        device.game().gameWorldScreen.getUiStage().onIntroScene();
        Thread.sleep(2600);
        assertTrue(device.runUntil(() -> !controller(device).isDamage() && controller(device).isGrounded(), 600));
    }

    @Test
    public void topSpeedAndJumpsFollowTheRulesAndPotions() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        game.progress.pots[2] = 1;
        game.progress.pots[4] = 1;
        TestApp.startLevel(device, 1, 1);
        Body body = game.gameWorld.player.getBody();

        // The speed potion lifts the top speed on the ground from 8 to 14 until it runs out.
        game.progress.setSelectedPotion(2);
        device.key(Keys.B);
        float fast = run(device, Keys.A, 70);
        device.frame(430);
        float normal = run(device, Keys.D, 70);
        assertTrue("normal top speed " + normal, normal > 7 && normal < 9.5f);
        assertTrue("fast top speed " + fast, fast > normal + 2);
        assertTrue(device.runUntil(() -> Math.abs(body.getLinearVelocity().x) < 0.1f, 120));

        // Holding the jump button from the first jump gives no second one.
        float ground = body.getPosition().y;
        key(KeyEvent.ACTION_DOWN, Keys.N);
        float height = jumpHeight(device, body) - ground;
        key(KeyEvent.ACTION_UP, Keys.N);
        assertTrue("jump height " + height, height > 2 && height < 4);

        // A double jump comes once a jump.
        device.key(Keys.N);
        liftOff(device);
        device.key(Keys.N);
        float vy = body.getLinearVelocity().y;
        assertTrue(vy > 5);
        device.frame(10);
        device.key(Keys.N);
        assertTrue(body.getLinearVelocity().y < vy);
        assertTrue(device.runUntil(() -> controller(device).isGrounded(), 300));

        // The jump potion raises the first jump.
        game.progress.setSelectedPotion(4);
        device.key(Keys.B);
        device.key(Keys.N);
        assertTrue(jumpHeight(device, body) - ground > 1.8f * height);
        assertEquals(0, game.progress.pots[2] + game.progress.pots[4]);
    }

    @Test
    public void attacksGrowWithTheWeaponLevelAndHitWhatIsInFront() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        TestApp.startLevel(device, 1, 1);
        Player player = game.gameWorld.player;

        // Holding the attack spins from weapon level 2 on; a second press in a chop stabs at level 3.
        assertEquals("chop", holdAttack(device, player));
        game.progress.weaponLevel = 2;
        assertEquals("spin", holdAttack(device, player));
        assertEquals("chop", attackTwice(device, player));
        game.progress.weaponLevel = 3;
        assertEquals("stab", attackTwice(device, player));

        // Holding the jump in the air turns it into a jump attack at level 3.
        key(KeyEvent.ACTION_DOWN, Keys.N);
        liftOff(device);
        device.frame(30);
        key(KeyEvent.ACTION_UP, Keys.N);
        assertEquals("jump2", animation(player));
        assertTrue(device.runUntil(() -> controller(device).isGrounded(), 300));
        device.frame(60);

        // A chop hurts the enemy in front and not the one behind.
        float x = player.getBody().getPosition().x;
        Enemy front = new Enemy(game, "mushroom", x + 2.2f, 4.35f, 2);
        Enemy behind = new Enemy(game, "mushroom", x - 2.2f, 4.35f, 2);
        game.gameWorld.addEntity(front);
        game.gameWorld.addEntity(behind);
        device.frame(10);
        device.key(Keys.M);
        device.frame(40);
        assertEquals(1, front.getHealth());
        assertEquals(2, behind.getHealth());
    }

    @Test
    public void eachPotionWorksOnceAndOnlyWhileOneIsLeft() throws Exception {
        Device device = TestApp.startToMenu();
        PlatformerGame game = device.game();
        game.progress.pots = new int[] {1, 1, 0, 1, 0};
        game.progress.health = 1;
        TestApp.startLevel(device, 1, 1);
        Player player = game.gameWorld.player;

        // Health potions heal 1 and 3, up to the most health (4).
        device.key(Keys.B);
        assertEquals(2, player.getHealth());
        game.progress.setSelectedPotion(1);
        device.key(Keys.B);
        assertEquals(4, player.getHealth());
        assertEquals(4, game.progress.health);

        // None left: the key does nothing.
        device.key(Keys.B);
        assertEquals(0, game.progress.pots[1]);

        // The shield potion makes the player immune and puts a shield around them.
        game.progress.setSelectedPotion(3);
        device.key(Keys.B);
        device.frame(2);
        boolean shield = false;
        for (Object e : game.gameWorld.enteties) shield |= e instanceof Shield;
        assertTrue(shield);
        player.onDamage(null, new Vector2(), new Vector2(), 1);
        assertEquals(4, player.getHealth());
        assertEquals(0, game.progress.pots[3]);
    }

    static boolean shows(Device device, String name) {
        try {
            return device.game().getScreen() != null && TestApp.stage(device).getRoot().findActor(name) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static CharacterController controller(Device device) {
        return device.game().gameWorldScreen.getController();
    }

    /** The HUD actor at a point of its stage. */
    static Actor hudAt(Device device, float x, float y) {
        return device.game().gameWorldScreen.getUiStage().stage.hit(x, y, true);
    }

    /** Puts a finger down on (or lifts it from) the middle of an actor. */
    static void touch(int action, Actor actor) {
        Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        touch(action, p.x, p.y);
    }

    /** Sends a touch at a screen pixel (origin top left). */
    static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ((AndroidGraphics) Gdx.graphics).getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses or releases a key, without running a frame. */
    static void key(int action, int keycode) {
        ((AndroidGraphics) Gdx.graphics).getView().dispatchKeyEvent(new KeyEvent(action, keycode));
    }

    /** The game counts the player on the ground for 0.1 s of real time after leaving it: let that pass. */
    static void liftOff(Device device) throws InterruptedException {
        device.frame(3);
        Thread.sleep(120);
        device.frame(1);
        assertFalse(controller(device).isGrounded());
    }

    private static String animation(Player player) {
        return player.getAnimationCtrl().current == null ? null : player.getAnimationCtrl().current.animation.id;
    }

    /** Holds a direction key for some frames; answers the top horizontal speed. */
    private static float run(Device device, int keycode, int frames) {
        Body body = device.game().gameWorld.player.getBody();
        float top = 0;
        key(KeyEvent.ACTION_DOWN, keycode);
        for (int i = 0; i < frames; i++) {
            device.frame(1);
            top = Math.max(top, Math.abs(body.getLinearVelocity().x));
        }
        key(KeyEvent.ACTION_UP, keycode);
        return top;
    }

    /** Follows a jump just started until the landing; answers the highest point. */
    private static float jumpHeight(Device device, Body body) throws InterruptedException {
        liftOff(device);
        float top = body.getPosition().y;
        for (int i = 0; i < 300 && !controller(device).isGrounded(); i++) {
            device.frame(1);
            top = Math.max(top, body.getPosition().y);
        }
        return top;
    }

    /** Holds the attack key for 0.67 s; answers the last attack animation seen. */
    private static String holdAttack(Device device, Player player) {
        key(KeyEvent.ACTION_DOWN, Keys.M);
        String seen = null;
        for (int i = 0; i < 40; i++) {
            device.frame(1);
            if (animation(player) != null && !animation(player).equals("Take 001")) seen = animation(player);
        }
        key(KeyEvent.ACTION_UP, Keys.M);
        device.frame(60);
        return seen;
    }

    /** Presses attack, then again 0.45 s into the chop; answers the animation after the second press. */
    private static String attackTwice(Device device, Player player) {
        device.key(Keys.M);
        device.frame(25);
        device.key(Keys.M);
        String seen = animation(player);
        device.frame(60);
        return seen;
    }
}
