/*
 * Turns keyboard and touch input into player physics, animation and melee attacks for a Box2D
 * platformer. The key handlers only set flags or start an attack or a potion. update(delta),
 * called once per frame, turns those flags into impulses, speed caps, friction, jumps and facing,
 * and advances the attack state machine. While an attack is inside its active window, update casts
 * rays from the player body; three callbacks each keep the nearest damageable fixture for their
 * slot (high, mid, low), and the next update hands those hits to Entity.onDamage and clears them.
 * Ground status is read from the world contact list each frame, with a short grace period, and
 * also records a moving platform underfoot.
 */
package com.evvarel.game.platformer;

import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.MovingPlatform;
import com.evvarel.game.platformer.gameobjects.Shield;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

/**
 * As an InputAdapter, its handlers return false so that other input processors still see the same
 * events.
 */
public class CharacterController extends InputAdapter {
	/**
	 * Horizontal speed caps for ground, air and attack states; getMaxVelocity multiplies them by
	 * 1.75 under the speed power-up, so the ground cap of 8 becomes 14.
	 */
	static final float MAX_VELOCITY = 8;
	static final float MAX_VELOCITY_AIR = 6.5f;
	static final float MAX_VELOCITY_ATTACK = 3.5f;
	/**
	 * Attack timing base values in seconds; getMinAttackTime and getMaxAttackTime derive each
	 * attack's window from them, and tryAttack allows a chop to become a stab only after
	 * MIN_ATTACK_TIME.
	 */
	static final float MAX_ATTACK_TIME = 0.6f;
	static final float MIN_ATTACK_TIME = 0.4f;

	/**
	 * Vertical impulse for ground and double jumps; with the fly power-up a ground jump uses 1.5
	 * times this, 112.5.
	 */
	private static final float JUMP_IMPULSE = 75f;
	private PlatformerGame game;
	/**
	 * Holds one of the Globals POWER_UP constants; update resets it to POWER_UP_NONE once
	 * powerUpTimer exceeds maxPowerUpTime.
	 */
	private int powerUpState = Globals.POWER_UP_NONE;

	/**
	 * Vertical offsets from the body center; lower rays subtract the top offset back out of
	 * ray1End.y, so for a body at y = 2 the stab leg ray sits at 2 + 0.3 - 0.3 - 0.85 = 1.15.
	 */
	private static final float ATTACK_RAY_TOP_Y_OFFSET = 0.3f;
	private static final float ATTACK_RAY_MIDDLE_Y_OFFSET = -0.45f;
	private static final float ATTACK_RAY_BOTTOM_Y_OFFSET = -0.85f;
	private static final float ATTACK_RAY_CHOP_BOTTOM_Y_OFFSET = -1.2f;
	/**
	 * Default attack reach; stabRayLength starts at this value and setStabRayLength scales it.
	 */
	private static final float ATTACK_RAY_LENGTH = 3f;

	/**
	 * World position of the last left-button touch, or null after a touch with any other button.
	 */
	Vector2 last = null;
	/**
	 * Scratch vector that touchDown reuses for unprojecting each touch.
	 */
	Vector3 point = new Vector3();

	/**
	 * Seconds since the current attack started or changed form; compared against the per-attack
	 * min and max times.
	 */
	private float attackTime = 0f;

	private float powerUpTimer = 0f;
	// duration in seconds of current power up
	private float maxPowerUpTime = 0f;

	/**
	 * Seconds the attack key has been held since the last doAttack; past MIN_SPIN_HOLD_TIME it
	 * turns a chop into a spin.
	 */
	private float holdAttackTime = 0f;
	static final float MIN_SPIN_HOLD_TIME = 0.5f;
	/**
	 * Attack states; update treats any value above ATTACK_NONE as an attack in progress.
	 */
	private static final int ATTACK_NONE = 0, ATTACK_CHOP = 1, ATTACK_STAB = 2, ATTACK_SPIN = 3, ATTACK_JUMP = 4;
	private int currentlyAttacking = ATTACK_NONE;
	/**
	 * Set by checkPlayerGrounded when the supporting fixture is tagged "mp", and reset to null at
	 * the start of every check.
	 */
	MovingPlatform groundedPlatform = null;

	private boolean leftPressed;
	private boolean rightPressed;
	private boolean jumpPressed;
	private boolean attackPressed;
	private boolean potionPressed;
	/**
	 * Ground state after the grace period in update; it stays true for up to 0.1 s after the last
	 * real contact.
	 */
	private boolean grounded;
	/**
	 * True from a ground jump until the jump key is released; a double jump needs it false, so
	 * keeping the key held after the first jump cannot trigger a second one.
	 */
	public boolean jumpHold;
	/**
	 * jumping and doubleJumping are cleared only when update sees real ground contact; a ground
	 * jump needs both to be false.
	 */
	private boolean jumping;
	private boolean doubleJumping;
	private boolean damage;
	private float stateTime;
	/**
	 * Raw contact result for this frame, kept apart from grounded so that update can detect the
	 * moment of landing.
	 */
	private boolean tmpGrounded;
	/**
	 * vel and pos are reassigned to the vectors the body returns partway through update, so code
	 * earlier in a frame reads the previous frame's values.
	 */
	private Vector2 vel = new Vector2();
	private Vector2 pos = new Vector2();

	/**
	 * Seconds with no direction key held, counted with Gdx.graphics.getDeltaTime rather than
	 * update's delta; zeroed while a direction key is down.
	 */
	float stillTime = 0;
	/**
	 * System.nanoTime of the last frame with real ground contact, used for the 0.1 s grounded
	 * grace period.
	 */
	long lastGroundTime = 0;
	/**
	 * Public ray endpoints in world coordinates, rewritten by update for each attack.
	 */
	public Vector2 ray2Start = new Vector2();
	public Vector2 ray2End = new Vector2();
	public Vector2 ray1Start = new Vector2();
	public Vector2 ray1End = new Vector2();
	public Vector2 ray3Start = new Vector2();
	public Vector2 ray3End = new Vector2();
	public Vector2 ray4Start = new Vector2();
	public Vector2 ray4End = new Vector2();
	public Vector2 ray5Start = new Vector2();
	public Vector2 ray5End = new Vector2();

	private static final int KEY_LEFT = Keys.A;
	private static final int KEY_RIGHT = Keys.D;
	private static final int KEY_JUMP = Keys.N;
	private static final int KEY_ATTACK = Keys.M;
	private static final int KEY_POTION = Keys.B;

	/**
	 * Seconds since the last ground jump; a double jump is only accepted while this is below 0.8.
	 */
	private float jumpTimer = 0;

	/**
	 * Nearest damageable hit for the low slot, filled by rayCallBackLow; hitFractionLow at 1 means
	 * nothing is recorded yet, and a new hit replaces the old one only with a smaller fraction.
	 */
	private Fixture hitFixtureLow = null;
	private Entity hitEntityLow = null;
	private Vector2 hitPointLow = new Vector2();
	private Vector2 hitNormalLow = new Vector2();
	private float hitFractionLow = 1f;

	/**
	 * Mid-slot hit, filled by rayCallBackMid under the same rule as the low slot.
	 */
	private Fixture hitFixtureMid = null;
	private Entity hitEntityMid = null;
	private Vector2 hitPointMid = new Vector2();
	private Vector2 hitNormalMid = new Vector2();
	private float hitFractionMid = 1f;

	/**
	 * Endpoints of the chop's middle ray; unlike ray1 to ray5, the debug reset in update does not
	 * zero them.
	 */
	public Vector2 rayMiddleStart = new Vector2();
	public Vector2 rayMiddleEnd = new Vector2();

	private final RayCastCallback rayCallBackMid;

	/**
	 * Clears the low slot after its hit is applied, so the next frame's rays start from an empty
	 * result.
	 */
	private void resetRayCastLowResult() {
		hitFixtureLow = null;
		hitEntityLow = null;
		hitFractionLow = 1f;
	}

	private void resetRayCastMidResult() {
		hitFixtureMid = null;
		hitEntityMid = null;
		hitFractionMid = 1f;
	}

	private void resetRayCastHighResult() {
		hitFixtureHigh = null;
		hitEntityHigh = null;
		hitFractionHigh = 1f;
	}

	/**
	 * High-slot callback shared by several rays, so fractions from different rays are compared
	 * directly and only the smallest survives until the next update.
	 */
	private RayCastCallback rayCallBackHigh;
	private Fixture hitFixtureHigh = null;
	private Entity hitEntityHigh = null;
	private Vector2 hitPointHigh = new Vector2();
	private Vector2 hitNormalHigh = new Vector2();
	private float hitFractionHigh = 1f;

	private RayCastCallback rayCallBackLow;

	/**
	 * Maps A, D, N, M and B to left, right, jump, attack and potion; the potion key is ignored
	 * while game.getPots() is zero. Only left, right and jump set held flags here; attack starts
	 * at once through doAttack.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == KEY_JUMP)
			jumpPressed = true;
		else if (keycode == KEY_LEFT)
			setLeftPressed(true);
		else if (keycode == KEY_RIGHT)
			setRightPressed(true);
		else if (keycode == KEY_ATTACK) {
			doAttack();
		} else if (keycode == KEY_POTION && game.getPots() > 0) {
			doPotion();
		} else if (keycode == Keys.BACK) {
			game.askForQuit();
		} else if (keycode == 246 && game.editorMode) {
			// toggle debug drawing
			game.gameWorldScreen.debug = !game.gameWorldScreen.debug;
		} else if (keycode == 247 && game.editorMode) {
			// open the level editor once
			if (!game.gameWorldScreen.gamePlayCtrl.getProcessors().contains(game.gameWorldScreen.editCtrl, true)) {
				// The identity check against the current editor controller keeps a second press
				// from adding another one; the new controller is inserted at processor index 2.
				game.gameWorldScreen.editCtrl = new EditorController(game);
				game.gameWorldScreen.editCtrl.createGUI();
				game.gameWorldScreen.gamePlayCtrl.addProcessor(2, game.gameWorldScreen.editCtrl);
			}
		}

		// Returning false leaves the event unhandled, so other input processors still receive it.
		return false;
	}

	public void setJumpPressed(boolean jump) {
		jumpPressed = jump;
	}

	/**
	 * Starts a chop from rest, or turns a running chop into a stab when the weapon level is
	 * exactly 3 and attackTime is past 0.4; a chop ends after 0.6 s, so the stab window is 0.4 <
	 * attackTime <= 0.6. Nothing happens while damaged or during any other attack.
	 */
	private void tryAttack() {
		if (!isDamage()) {
			if (currentlyAttacking == ATTACK_NONE) {
				currentlyAttacking = ATTACK_CHOP;
				game.gameWorld.player.getAnimationCtrl().animate("chop", 1, 2f, game.gameWorld.player.getAnimationListener(), 0.1f);
				game.playSFX(game.getAssets().sfxChop);

				// Queues a null entry after the one-shot chop; update makes the same call when the
				// player lands.
				game.gameWorld.player.getAnimationCtrl().queue(null, -1, 0.1f, null, 0);
				// Restarting attackTime makes the new attack's min and max window count from now.
				attackTime = 0f;

			} else if (currentlyAttacking == ATTACK_CHOP && attackTime > MIN_ATTACK_TIME
					&& game.progress.weaponLevel == 3) {
				currentlyAttacking = ATTACK_STAB;
				game.playSFX(game.getAssets().sfxChop);

				attackTime = 0f;

				game.gameWorld.player.getAnimationCtrl().animate("stab", 1, 1f, game.gameWorld.player.getAnimationListener(), 0.1f);
			}
		}
	}

	/**
	 * Releasing jump also clears jumpHold, and that is what lets a later press count as a double
	 * jump.
	 */
	@Override
	public boolean keyUp(int keycode) {
		if (keycode == KEY_JUMP) {
			setJumpPressed(false);
			jumpHold = false;
		} else if (keycode == KEY_LEFT)
			setLeftPressed(false);
		else if (keycode == KEY_RIGHT)
			setRightPressed(false);
		else if (keycode == KEY_ATTACK)
			attackPressed = false;
		else if (keycode == KEY_POTION)
			potionPressed = false;
		return false;
	}

	/**
	 * Unprojects the screen point through the parallax camera into world space, then stores it in
	 * last for the left button or drops last for any other button.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// convert to world coordinates
		game.gameWorldScreen.parallaxCamera.unproject(point.set(x, y, 0));
		if (button == Buttons.LEFT) {
			// After the first touch the existing vector is reused instead of allocating a new one.
			if (last == null)
				last = new Vector2(point.x, point.y);
			else
				last.set(point.x, point.y);
		} else {
			last = null;
		}
		return false;
	}

	/**
	 * Sets the default ray reach and builds the three raycast callbacks, which differ only in the
	 * hit slot they write.
	 */
	public CharacterController(PlatformerGame game) {
		this.game = game;
		this.stabRayLength = ATTACK_RAY_LENGTH;

		rayCallBackHigh = new RayCastCallback() {
			@Override
			public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
				// Fixtures outside Globals.TYPE_GROUP_DAMAGABLE return -1, which makes Box2D
				// ignore them and carry on along the ray.
				if ((fixture.getFilterData().categoryBits & Globals.TYPE_GROUP_DAMAGABLE) != 0) {
					// Keeps only the closest hit; the cast assumes that a damageable body's user
					// data is an Entity.
					if (fraction < hitFractionHigh) {
						hitFixtureHigh = fixture;
						hitFractionHigh = fraction;
						hitPointHigh.set(point.x, point.y);
						hitNormalHigh.set(normal.x, normal.y);
						hitEntityHigh = (Entity) fixture.getBody().getUserData();
					}

					// Returning 1 leaves the ray unclipped, so Box2D keeps reporting every fixture
					// along its full length and the fraction check above picks the nearest.
					return 1;
				}

				return -1;
			}
		};

		// Mid-slot counterpart of rayCallBackHigh.
		rayCallBackMid = new RayCastCallback() {
			@Override
			public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
				if ((fixture.getFilterData().categoryBits & Globals.TYPE_GROUP_DAMAGABLE) != 0) {
					if (fraction < hitFractionMid) {
						hitFixtureMid = fixture;
						hitFractionMid = fraction;
						hitPointMid.set(point.x, point.y);
						hitNormalMid.set(normal.x, normal.y);
						hitEntityMid = (Entity) fixture.getBody().getUserData();
					}

					return 1;
				}

				return -1;
			}
		};

		// Low-slot counterpart of rayCallBackHigh.
		rayCallBackLow = new RayCastCallback() {
			@Override
			public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
				if ((fixture.getFilterData().categoryBits & Globals.TYPE_GROUP_DAMAGABLE) != 0) {
					if (fraction < hitFractionLow) {
						hitFixtureLow = fixture;
						hitFractionLow = fraction;
						hitPointLow.set(point.x, point.y);
						hitNormalLow.set(normal.x, normal.y);
						hitEntityLow = (Entity) fixture.getBody().getUserData();
					}

					return 1;
				}

				return -1;
			}
		};

	}

	/**
	 * Runs once per frame in this order: apply the hits from the previous frame, then timers,
	 * facing, attacks and their rays, hold-based attack upgrades, ground detection, speed caps,
	 * friction, walking, platform matching and jumps. Rays are cast after hits are applied, so
	 * damage from this frame's rays reaches entities on the next call.
	 */
	public void update(float delta) {

		// raycast hits are collected by the callbacks
		// and applied once here
		if (hitEntityHigh != null) {
			// Each slot delivers at most one hit per frame, so an attack makes at most three
			// onDamage calls per frame and can repeat them on every frame of its active window.
			hitEntityHigh.onDamage(hitFixtureHigh, hitNormalHigh, hitPointHigh, 1f);
			resetRayCastHighResult();
		}

		if (hitEntityMid != null) {
			hitEntityMid.onDamage(hitFixtureMid, hitNormalMid, hitPointMid, 1);
			resetRayCastMidResult();

		}

		if (hitEntityLow != null) {
			hitEntityLow.onDamage(hitFixtureLow, hitNormalLow, hitPointLow, 1f);
			resetRayCastLowResult();
		}

		// The timer runs only while a power-up is active; with maxTime 5 it ends on the first
		// frame where the accumulated delta exceeds 5.
		if (powerUpState != Globals.POWER_UP_NONE) {
			powerUpTimer += delta;
			if (powerUpTimer > maxPowerUpTime)
				powerUpState = Globals.POWER_UP_NONE;
		}
		// Facing changes only when no attack runs, so an attack keeps its direction even if the
		// other key is pressed.
		if (isLeftPressed() && game.gameWorld.player.getFacing() != Globals.FACING_LEFT && currentlyAttacking == ATTACK_NONE) {
			game.gameWorld.player.setFacing(Globals.FACING_LEFT);

		} else if (isRightPressed() && game.gameWorld.player.getFacing() != Globals.FACING_RIGHT && currentlyAttacking == ATTACK_NONE) {
			game.gameWorld.player.setFacing(Globals.FACING_RIGHT);

		}

		if (currentlyAttacking > ATTACK_NONE) {
			attackTime += delta;

			// An attack ends once attackTime passes its max; rays are cast while min < attackTime
			// <= max, for example from 0.25 s to 0.6 s for a chop and from 0.5 s to 0.75 s for a
			// spin.
			if (attackTime > getMaxAttackTime(currentlyAttacking)) {
				// max attack time reached
				currentlyAttacking = ATTACK_NONE;
			} else if (attackTime > getMinAttackTime(currentlyAttacking)) {
				// Jump attack casts five rays from the body center: level forward, forward-up,
				// diagonal, steep and straight up. The first two fill the high slot, the next two
				// the mid slot and the vertical one the low slot.
				if (currentlyAttacking == ATTACK_JUMP) {
					// 4 front rays fanning upwards, 1 straight up

					// lower
					ray1Start.set(game.gameWorld.getPlayer().getBody().getPosition().x,
							game.gameWorld.getPlayer().getBody().getPosition().y);
					ray1End.set(ray1Start.x + ((game.gameWorld.getPlayer().getFacing() == Globals.FACING_RIGHT) ? 3f : -3f), ray1Start.y);

					game.gameWorld.getWorld().rayCast(rayCallBackHigh, ray1Start, ray1End);

					// mid
					ray2Start.set(game.gameWorld.getPlayer().getBody().getPosition().x,
							game.gameWorld.getPlayer().getBody().getPosition().y);
					ray2End.set(ray2Start.x + ((game.gameWorld.getPlayer().getFacing() == Globals.FACING_RIGHT) ? 3.7f : -3.7f), ray2Start.y + 1.5f);

					game.gameWorld.getWorld().rayCast(rayCallBackHigh, ray2Start, ray2End);

					// up
					ray3Start.set(game.gameWorld.getPlayer().getBody().getPosition().x,
							game.gameWorld.getPlayer().getBody().getPosition().y);
					ray3End.set(ray3Start.x + ((game.gameWorld.getPlayer().getFacing() == Globals.FACING_RIGHT) ? 2.8f : -2.8f), ray3Start.y + 2.8f);

					game.gameWorld.getWorld().rayCast(rayCallBackMid, ray3Start, ray3End);

					// up ext
					ray4Start.set(game.gameWorld.getPlayer().getBody().getPosition().x,
							game.gameWorld.getPlayer().getBody().getPosition().y);
					ray4End.set(ray4Start.x + ((game.gameWorld.getPlayer().getFacing() == Globals.FACING_RIGHT) ? 1.5f : -1.5f), ray4Start.y + 3.7f);

					game.gameWorld.getWorld().rayCast(rayCallBackMid, ray4Start, ray4End);

					ray5Start.set(game.gameWorld.getPlayer().getBody().getPosition().x,
							game.gameWorld.getPlayer().getBody().getPosition().y);
					ray5End.set(ray5Start.x, ray5Start.y + 3f);

					game.gameWorld.getWorld().rayCast(rayCallBackLow, ray5Start, ray5End);
				}

				// This chain is separate from the jump test above, so a jump attack also reaches
				// the final else and casts the three chop rays as well.
				if (currentlyAttacking == ATTACK_STAB) {
					// higher ray to check for enemies collission
					// slightly higher than central body
					ray1Start.set(game.gameWorld.getPlayer().getBody().getPosition().x,
							game.gameWorld.getPlayer().getBody().getPosition().y + ATTACK_RAY_TOP_Y_OFFSET);
					// The stab reaches 0.4 past stabRayLength at y + 0.3, which is 3.4 units with
					// the default reach.
					ray1End.set(ray1Start.x + ((game.gameWorld.getPlayer().getFacing() == Globals.FACING_RIGHT) ? (stabRayLength + 0.4f)
							: -(stabRayLength + 0.4f)), ray1Start.y);

					game.gameWorld.getWorld().rayCast(rayCallBackHigh, ray1Start, ray1End);

					// lower ray for legs
					ray2Start.set(ray1Start.x, ray1End.y - ATTACK_RAY_TOP_Y_OFFSET + ATTACK_RAY_BOTTOM_Y_OFFSET);
					ray2End.set(ray1End.x + ((game.gameWorld.getPlayer().getFacing() == Globals.FACING_RIGHT) ? (-0.3f) : (0.3f)), ray2Start.y);

					game.gameWorld.getWorld().rayCast(rayCallBackLow, ray2Start, ray2End);
				} else if (currentlyAttacking == ATTACK_SPIN) {

					// Spin casts two forward rays of stabRayLength (top and legs, both into the
					// high slot) and two fixed 3-unit rays behind (into the low slot).
					ray1Start.set(game.gameWorld.getPlayer().getBody().getPosition().x,
							game.gameWorld.getPlayer().getBody().getPosition().y + ATTACK_RAY_TOP_Y_OFFSET);
					ray1End.set(ray1Start.x + ((game.gameWorld.getPlayer().getFacing() == Globals.FACING_RIGHT) ? (stabRayLength)
							: -(stabRayLength)), ray1Start.y);

					game.gameWorld.getWorld().rayCast(rayCallBackHigh, ray1Start, ray1End);

					// lower ray for legs
					ray2Start.set(ray1Start.x, ray1End.y - ATTACK_RAY_TOP_Y_OFFSET + ATTACK_RAY_BOTTOM_Y_OFFSET);
					ray2End.set(ray1End.x, ray2Start.y);

					game.gameWorld.getWorld().rayCast(rayCallBackHigh, ray2Start, ray2End);

					// ray behind
					ray3Start.set(game.gameWorld.getPlayer().getBody().getPosition().x,
							game.gameWorld.getPlayer().getBody().getPosition().y + ATTACK_RAY_TOP_Y_OFFSET);
					ray3End.set(ray3Start.x + ((game.gameWorld.getPlayer().getFacing() == Globals.FACING_RIGHT) ? (-3f) : (3f)), ray3Start.y);

					game.gameWorld.getWorld().rayCast(rayCallBackLow, ray3Start, ray3End);

					ray4Start.set(ray3Start.x, ray3End.y - ATTACK_RAY_TOP_Y_OFFSET + ATTACK_RAY_BOTTOM_Y_OFFSET);
					ray4End.set(ray3End.x, ray4Start.y);

					game.gameWorld.getWorld().rayCast(rayCallBackLow, ray4Start, ray4End);

				} else {
					// check collision
					// 3 front rays: top, middle and bottom
					ray1Start.set(game.gameWorld.getPlayer().getBody().getPosition().x,
							game.gameWorld.getPlayer().getBody().getPosition().y + ATTACK_RAY_TOP_Y_OFFSET);
					// Chop casts a top ray of stabRayLength - 0.3 at y + 0.3, a middle ray of
					// stabRayLength at y - 0.45 and a bottom ray of stabRayLength + 0.2 at y -
					// 1.2; with the default reach these are 2.7, 3 and 3.2 units.
					ray1End.set(ray1Start.x + ((game.gameWorld.getPlayer().getFacing() == Globals.FACING_RIGHT) ? (stabRayLength - 0.3f)
							: -(stabRayLength - 0.3f)), ray1Start.y);

					game.gameWorld.getWorld().rayCast(rayCallBackHigh, ray1Start, ray1End);

					// mid line

					rayMiddleStart.set(ray1Start.x, ray1End.y - ATTACK_RAY_TOP_Y_OFFSET + ATTACK_RAY_MIDDLE_Y_OFFSET);
					rayMiddleEnd.set(rayMiddleStart.x + ((game.gameWorld.getPlayer().getFacing() == Globals.FACING_RIGHT) ? (stabRayLength)
							: -(stabRayLength)), rayMiddleStart.y);

					game.gameWorld.getWorld().rayCast(rayCallBackMid, rayMiddleStart, rayMiddleEnd);

					// ray below
					ray2Start.set(ray1Start.x, ray1End.y - ATTACK_RAY_TOP_Y_OFFSET + ATTACK_RAY_CHOP_BOTTOM_Y_OFFSET);
					ray2End.set(ray2Start.x + ((game.gameWorld.getPlayer().getFacing() == Globals.FACING_RIGHT) ? (stabRayLength + 0.2f)
							: -(stabRayLength + 0.2f)), ray2Start.y);

					game.gameWorld.getWorld().rayCast(rayCallBackLow, ray2Start, ray2End);
				}
			}
		} else {
			// With no attack running and debug on, the five ray pairs are zeroed; rayMiddle keeps
			// its last values.
			if (game.gameWorldScreen.debug) {
				ray1Start.set(0, 0);
				ray1End.set(0, 0);

				ray2Start.set(0, 0);
				ray2End.set(0, 0);

				ray3Start.set(0, 0);
				ray3End.set(0, 0);

				ray4Start.set(0, 0);
				ray4End.set(0, 0);

				ray5Start.set(0, 0);
				ray5End.set(0, 0);
			}
		}

		// The hold timers grow only while their key flag is set; doAttack resets the attack one
		// and a ground jump resets the jump one.
		if (attackPressed)
			holdAttackTime += delta;
		if (jumpPressed)
			holdJumpTime += delta;

		// if player is not grounded and hold jump
		// perform a jump attack
		if (!grounded && jumping && !doubleJumping && game.progress.weaponLevel >= 3
				&& holdJumpTime > 0.4f) {
			// Fires at most once per airborne jump, after the jump key has been held over 0.4 s
			// since the ground jump, at weapon level 3 or more; it uses up the double jump.
			// grounded, vel and pos still hold the previous frame's values here.
			doubleJumping = true;

			game.gameWorld.player.getAnimationCtrl().animate("jump2", 1, 1.7f, game.gameWorld.player.getAnimationListener(), 0.1f);
			game.playSFX(game.getAssets().sfxChop);

			currentlyAttacking = ATTACK_JUMP;

			// Vertical speed is zeroed and the body lifted 0.01 before the upward impulse of 50 *
			// 0.75 = 37.5, so the impulse acts from zero vertical speed.
			game.gameWorld.getPlayer().getBody().setLinearVelocity(vel.x, 0);
			game.gameWorld.getPlayer().getBody().setTransform(pos.x, pos.y + 0.01f, 0);
			game.gameWorld.getPlayer().getBody().applyLinearImpulse(0, 50f * 0.75f, pos.x, pos.y, true);

			attackTime = 0f;
		}

		// A chop becomes a spin once the attack key has been held past 0.5 s at weapon level 2 or
		// more; because a chop ends at 0.6 s, the hold has to cross 0.5 s before then.
		if (currentlyAttacking == ATTACK_CHOP && holdAttackTime > MIN_SPIN_HOLD_TIME && game.progress.weaponLevel >= 2) {
			currentlyAttacking = ATTACK_SPIN;
			attackTime = 0f;

			game.gameWorld.player.getAnimationCtrl().animate("spin", 1, 1.25f, game.gameWorld.player.getAnimationListener(), 0.25f);
			game.playSFX(game.getAssets().sfxSpin);

		}

		// cache velocity
		vel = game.gameWorld.getPlayer().getBody().getLinearVelocity();
		pos = game.gameWorld.getPlayer().getBody().getPosition();

		// check ground status
		tmpGrounded = checkPlayerGrounded(delta);

		// if grounded was false till now but
		// now is grounded and player was jumping,
		// stop jumping
		if(!grounded && tmpGrounded && jumping){
				// Landing is the frame where raw contact returns while a jump is in progress; the
				// animation queue is cleared first, and jump_land plays only when the player is
				// neither attacking nor damaged.
				game.gameWorld.player.getAnimationCtrl().queue(null, -1, 0.1f, null, 0);
			
			if (currentlyAttacking == ATTACK_NONE && !isDamage()) {
				game.gameWorld.player.getAnimationCtrl().animate(
						"jump_land",
						1,
						1.2f,
						game.gameWorld.player.getAnimationListener(),
						0.1f);
			}
		}
		// grounded first takes the raw result, and the branch below may still force it true.
		grounded = tmpGrounded;

		// if grounded true, record current time and reset jumping state
		if (grounded) {
			// Only real contact resets the jump flags; the grace period below sets grounded but
			// leaves jumping as it is.
			lastGroundTime = System.nanoTime();
			// player can jump again
			jumping = false;
			doubleJumping = false;

		} else {
			// check ground from last time step, since grounded
			// detection is unstable
			if (System.nanoTime() - lastGroundTime < 100000000L) {
				// 100000000 ns is 0.1 s; contact lost for less than that still counts as ground
				// for speed caps, friction and jumps, which lets a jump start just after walking
				// off an edge.
				grounded = true;
			}
		}

		// hard limit max velocity
		if (!isDamage() && currentlyAttacking > ATTACK_NONE) {
			if (Math.abs(vel.x) > getMaxVelocity(CHARACTER_STATE_ATK)) {
				vel.x = Math.signum(vel.x) * getMaxVelocity(CHARACTER_STATE_ATK);

				game.gameWorld.getPlayer().getBody().setLinearVelocity(vel.x, vel.y);
			}
		} else if (!isDamage() && !grounded) {
			if (Math.abs(vel.x) > getMaxVelocity(CHARACTER_STATE_AIR)) {
				vel.x = Math.signum(vel.x) * getMaxVelocity(CHARACTER_STATE_AIR);

				game.gameWorld.getPlayer().getBody().setLinearVelocity(vel.x, vel.y);
			}
		} else if (!isDamage()) {
			if (Math.abs(vel.x) > getMaxVelocity(CHARACTER_STATE_GRN)) {
				vel.x = Math.signum(vel.x) * getMaxVelocity(CHARACTER_STATE_GRN);

				game.gameWorld.getPlayer().getBody().setLinearVelocity(vel.x, vel.y);
			}

		}

		// With no direction key, x speed is scaled by 0.9 each frame, e.g. 8 to 7.2 to 6.48, and a
		// playing walk animation is switched to idle.
		if (!isDamage() && !isLeftPressed() && !isRightPressed()) {
			// no movement key pressed
			stillTime += Gdx.graphics.getDeltaTime();

			// fake some friction if stopped
			game.gameWorld.getPlayer().getBody().setLinearVelocity(vel.x * 0.9f, vel.y);

			// switch from walk to idle animation
			if (game.gameWorld.player.getAnimationCtrl().current != null
					&& game.gameWorld.player.getAnimationCtrl().current.animation.id == "walk")
				game.gameWorld.player.getAnimationCtrl().animate("Take 001", -1, 1f, null, 0.1f);
		} else {
			stillTime = 0;
		}

		// Friction is 0 on all four player fixtures in the air and 0.3 on the ground; grounded
		// here already includes the grace period.
		if (!(grounded)) {
			// no friction while in the air
			game.gameWorld.getPlayer().stuckRightFixture.setFriction(0);
			game.gameWorld.getPlayer().stuckLeftFixture.setFriction(0);
			game.gameWorld.getPlayer().playerPhysicsFixture.setFriction(0);
			game.gameWorld.getPlayer().playerSensorFixture.setFriction(0);
		} else {
			game.gameWorld.getPlayer().stuckRightFixture.setFriction(0.3f);
			game.gameWorld.getPlayer().stuckLeftFixture.setFriction(0.3f);
			game.gameWorld.getPlayer().playerPhysicsFixture.setFriction(0.3f);
			game.gameWorld.getPlayer().playerSensorFixture.setFriction(0.3f);
		}

		// left/right movement
		if (!isDamage()) {
			if (isLeftPressed()) {
				if ((vel.x > -getMaxVelocity(CHARACTER_STATE_GRN))) {
					game.gameWorld.getPlayer().getBody().setAwake(true);
					// The impulse is scaled by 60 / fps: -3 per frame at 60 fps, -6 at 30. The
					// push stops once speed reaches the ground cap, even in the air, where the
					// lower air cap was already applied above.
					game.gameWorld.getPlayer().getBody().applyLinearImpulse(-3f * (60f / Gdx.graphics.getFramesPerSecond()), 0, pos.x,
							pos.y, true);

				}
				// && binds tighter than ||, so a null current animation alone starts walk;
				// otherwise walk starts only if every check on the id passes.
				if (game.gameWorld.player.getAnimationCtrl().current == null
						|| game.gameWorld.player.getAnimationCtrl().current.animation.id != "walk"
						&& !game.gameWorld.player.getAnimationCtrl().current.animation.id.contains("jump")
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "chop"
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "spin" 
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "stab" 
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "damage" )
					game.gameWorld.player.getAnimationCtrl().animate("walk", -1, 1f, null, 0.1f);
			}
			if (isRightPressed()) {
				if (vel.x < getMaxVelocity(CHARACTER_STATE_GRN)) {
					game.gameWorld.getPlayer().getBody().setAwake(true);
					game.gameWorld.getPlayer().getBody().applyLinearImpulse(3f * (60f / Gdx.graphics.getFramesPerSecond()), 0, pos.x, pos.y,
							true);

				}
				if (game.gameWorld.player.getAnimationCtrl().current == null
						|| game.gameWorld.player.getAnimationCtrl().current.animation.id != "walk"
						&& !game.gameWorld.player.getAnimationCtrl().current.animation.id.contains("jump")
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "chop"
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "spin" 
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "stab" 
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "damage" )
					game.gameWorld.player.getAnimationCtrl().animate("walk", -1, 1f, null, 0.1f);
			}
		}

		// if player is on a moving platform,
		// match its horizontal speed
		if (groundedPlatform != null && !isLeftPressed() && !isRightPressed()) {
			// Standing still on a moving platform replaces x velocity with the platform's,
			// overriding the fake friction above.
			game.gameWorld.getPlayer().getBody().setLinearVelocity(groundedPlatform.getBody().getLinearVelocity().x, vel.y);
		}

		jumpTimer += delta;
		// check jump input
		if (isJumpPressed()) {
			// A ground jump needs ground (grace included), no jump in progress and no damage; it
			// resets jumpTimer and holdJumpTime, which the double jump and jump attack read.
			if ((grounded) && !jumping && !doubleJumping && !isDamage()) {
				game.playSFX(game.getAssets().sfxJump1);

				jumping = true;
				jumpHold = true;
				jumpTimer = 0;
				holdJumpTime = 0;

				// reset velocity + force jump
				game.gameWorld.getPlayer().getBody().setLinearVelocity(vel.x, 0);
				// Zeroing vertical speed and lifting the body 0.01 makes every jump start from the
				// same vertical speed.
				game.gameWorld.getPlayer().getBody().setTransform(pos.x, pos.y + 0.01f, 0);
				game.gameWorld.getPlayer()
						.getBody()
						.applyLinearImpulse(0, ((powerUpState == Globals.POWER_UP_FLY) ? (JUMP_IMPULSE * 1.5f) : JUMP_IMPULSE), pos.x,
								pos.y, true);

				// Jump animations are skipped while an attack or damage animation is current, so
				// those play to the end.
				if (game.gameWorld.player.getAnimationCtrl().current == null
						|| game.gameWorld.player.getAnimationCtrl().current.animation.id != "chop"
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "spin" 
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "stab" 
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "damage" ) {
					game.gameWorld.player.getAnimationCtrl().animate("jump_up", 1, 0.5f,
							game.gameWorld.player.getAnimationListener(), 0.1f);
					game.gameWorld.player.getAnimationCtrl().queue("jump_fall", -1, 0.1f, game.gameWorld.player.getAnimationListener(), 0);
				}
			} else if (!grounded && jumping && !doubleJumping && !jumpHold && !isDamage() && jumpTimer < 0.8f) {
				// Double jump needs the player airborne, the first jump active, the key released
				// since then, no damage and less than 0.8 s since the ground jump; it always uses
				// the plain JUMP_IMPULSE, even with fly.
				game.playSFX(game.getAssets().sfxJump2);

				// double jump!
				doubleJumping = true;

				game.gameWorld.getPlayer().getBody().setLinearVelocity(vel.x, 0);
				game.gameWorld.getPlayer().getBody().setTransform(pos.x, pos.y + 0.01f, 0);
				game.gameWorld.getPlayer().getBody().applyLinearImpulse(0, JUMP_IMPULSE, pos.x, pos.y, true);

				if (game.gameWorld.player.getAnimationCtrl().current == null
						|| game.gameWorld.player.getAnimationCtrl().current.animation.id != "chop"
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "spin" 
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "stab" 
						&& game.gameWorld.player.getAnimationCtrl().current.animation.id != "damage" ) {
					game.gameWorld.player.getAnimationCtrl().animate("jump_up", 1, 0.5f,
							game.gameWorld.player.getAnimationListener(), 0.1f);
					game.gameWorld.player.getAnimationCtrl().queue("jump_fall", -1, 0.1f, game.gameWorld.player.getAnimationListener(), 0);

				}
			}
		}
	}

	/**
	 * Attack end times in seconds: chop 0.6, spin 0.75, stab 0.55, jump 0.6; any other state gives
	 * 0.
	 */
	private float getMaxAttackTime(int attackState) {
		if (attackState == ATTACK_CHOP)
			return MAX_ATTACK_TIME;
		else if (attackState == ATTACK_SPIN)
			return 0.75f;
		else if (attackState == ATTACK_STAB)
			return MAX_ATTACK_TIME - 0.05f;
		else if (attackState == ATTACK_JUMP)
			return MAX_ATTACK_TIME;
		else
			return 0f;
	}

	/**
	 * Start of each attack's hit window in seconds: chop 0.25, spin 0.5, stab 0.15, jump 0.3.
	 */
	private float getMinAttackTime(int attackState) {
		if (attackState == ATTACK_CHOP)
			return MIN_ATTACK_TIME - 0.15f;
		else if (attackState == ATTACK_SPIN)
			return MIN_SPIN_HOLD_TIME;
		else if (attackState == ATTACK_STAB)
			return MIN_ATTACK_TIME - 0.25f;
		else if (attackState == ATTACK_JUMP)
			return MIN_ATTACK_TIME - 0.10f;
		else
			return 0f;
	}

	/**
	 * State selectors for getMaxVelocity.
	 */
	private static final int CHARACTER_STATE_AIR = 0;
	private static final int CHARACTER_STATE_ATK = 1;
	private static final int CHARACTER_STATE_GRN = 2;

	/**
	 * Seconds the jump key has been held since the last ground jump reset it to 0.
	 */
	private float holdJumpTime;

	/**
	 * Holds the factor from the most recent getMaxVelocity call.
	 */
	float speedFactor = 1f;

	/**
	 * Reach used by the stab, spin and chop rays; 3 by default.
	 */
	private float stabRayLength;

	/**
	 * Any state other than AIR or ATK falls through to the ground cap.
	 */
	private float getMaxVelocity(int state) {

		// speed potion raises the velocity limits
		if (powerUpState == Globals.POWER_UP_SPEED)
			speedFactor = 1.75f;
		else
			speedFactor = 1f;

		if (state == CHARACTER_STATE_AIR)
			return speedFactor*MAX_VELOCITY_AIR;
		else if (state == CHARACTER_STATE_ATK)
			return  speedFactor*MAX_VELOCITY_ATTACK;
		else
			return  speedFactor*MAX_VELOCITY;
	}

	/**
	 * Examines only the first touching contact that involves the foot sensor. It counts as ground
	 * when every contact point lies more than 1.35 below the body center, so a center at y 5 needs
	 * points below 3.65. A contact with no points passes, because below starts true.
	 */
	private boolean checkPlayerGrounded(float deltaTime) {
		boolean result = false;
		groundedPlatform = null;

		// iterate through contacts
		Array<Contact> contactList = game.gameWorld.getWorld().getContactList();
		for (int i = 0; i < contactList.size; i++) {

			Contact contact = contactList.get(i);
			if (contact.isTouching()
					&& (contact.getFixtureA() == game.gameWorld.getPlayer().playerSensorFixture || contact.getFixtureB() == game.gameWorld
							.getPlayer().playerSensorFixture)) {

				Vector2 pos = game.gameWorld.getPlayer().getBody().getPosition();
				// check if contact points are well below player center
				WorldManifold manifold = contact.getWorldManifold();
				boolean below = true;
				for (int j = 0; j < manifold.getNumberOfContactPoints(); j++) {
					below &= (manifold.getPoints()[j].y < pos.y - 1.35f);
				}

				if (below) {
					// A fixture tagged "mp" marks a moving platform, and its body's user data is
					// cast to MovingPlatform; if both fixtures carry the tag, fixture B wins.
					if (contact.getFixtureA().getUserData() != null && contact.getFixtureA().getUserData().equals("mp"))
						groundedPlatform = (MovingPlatform) contact.getFixtureA().getBody().getUserData();
					if (contact.getFixtureB().getUserData() != null && contact.getFixtureB().getUserData().equals("mp"))
						groundedPlatform = (MovingPlatform) contact.getFixtureB().getBody().getUserData();
					result = true;
				}
				// The break runs whether or not the contact was below, so later sensor contacts
				// are never examined.
				break;
			}
		}

		return result;
	}

	/**
	 * Replaces any running power-up and restarts its timer; update ends it once the timer passes
	 * maxTime.
	 */
	public void startPowerUp(int type, float maxTime) {
		powerUpState = type;
		powerUpTimer = 0;
		maxPowerUpTime = maxTime;
	}

	// Getter and Setter Methods
	public boolean isJumpPressed() {
		return jumpPressed;
	}

	public boolean isLeftPressed() {
		return leftPressed;
	}

	/**
	 * Pressing left clears right, so the last pressed direction wins; releasing one direction
	 * leaves the other as it is.
	 */
	public void setLeftPressed(boolean left) {
		this.leftPressed = left;
		if (left) {
			this.rightPressed = !left;
		}
	}

	public boolean isRightPressed() {
		return rightPressed;
	}

	/**
	 * Mirror of setLeftPressed for the right direction.
	 */
	public void setRightPressed(boolean right) {
		this.rightPressed = right;
		if (right) {
			this.leftPressed = !right;
		}
	}

	public boolean isGrounded() {
		return grounded;
	}

	public void setGrounded(boolean grounded) {
		this.grounded = grounded;
	}

	public boolean isAttack() {
		return attackPressed;
	}

	public void setAttack(boolean attack) {
		this.attackPressed = attack;
	}

	public float getStateTime() {
		return stateTime;
	}

	public void setStateTime(float stateTime) {
		this.stateTime = stateTime;
	}

	/**
	 * Checked before attacks, potions, movement, jumps and speed caps; it changes only through
	 * setDamage.
	 */
	public boolean isDamage() {
		return damage;
	}

	public void setDamage(boolean damage) {
		this.damage = damage;
	}

	/**
	 * Restarts the hold timer, so a spin needs a fresh 0.5 s hold, then tries to start or upgrade
	 * an attack.
	 */
	public void doAttack() {
		attackPressed = true;
		holdAttackTime = 0;

		tryAttack();
	}

	/**
	 * Clears all input flags and stops the body when the player and its body exist; the attack
	 * state and timers are left as they are.
	 */
	public void stopAllActions() {
		setJumpPressed(false);
		setLeftPressed(false);
		setRightPressed(false);
		setAttack(false);

		if (game.gameWorld.getPlayer() != null && game.gameWorld.getPlayer().getBody() != null)
			game.gameWorld.getPlayer().getBody().setLinearVelocity(0, 0);
	}

	/**
	 * A multiplier of 1.5 gives a reach of 4.5; the stab then reaches 4.9 and the chop's bottom
	 * ray 4.7.
	 */
	public void setStabRayLength(float multiplier) {
		stabRayLength = ATTACK_RAY_LENGTH * multiplier;
	}

	/**
	 * Does not check the potion count itself; keyDown does that before calling.
	 */
	public void doPotion() {
		potionPressed = true;

		// try to use the selected potion
		tryUsePotion();

	}

	/**
	 * Uses the selected potion only when not damaged; each listed type removes one pot. The potion
	 * display is refreshed even when no branch matches.
	 */
	private void tryUsePotion() {
		if (!isDamage()) {
			if (game.progress.getSelectedPotion() == Globals.POTION_INVULN) {
				game.gameWorld.player.setImmuneTimer(game.progress.immuneTime);
				game.progress.removePot();

				// Gdx.app.postRunnable runs the shield creation on the render thread before the
				// next frame, not inside this call.
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// create shield on screen
						Shield s = new Shield(game, game.gameWorld.player, 0f, 0f, game.progress.immuneTime);
						game.gameWorld.addEntity(s);
						game.playSFX(game.getAssets().sfxCollect2);

					}
				});

			} else if (game.progress.getSelectedPotion() == Globals.POTION_SPEED) {
				// The speed and fly potions go through the screen's controller, not through this
				// object directly.
				game.gameWorldScreen.getController().startPowerUp(Globals.POWER_UP_SPEED, game.progress.speedTime);
				game.progress.removePot();
				game.playSFX(game.getAssets().sfxCollect2);

			} else if (game.progress.getSelectedPotion() == Globals.POTION_FLY) {
				game.gameWorldScreen.getController().startPowerUp(Globals.POWER_UP_FLY, game.progress.flyTime);
				game.progress.removePot();
				game.playSFX(game.getAssets().sfxCollect2);

			} else if (game.progress.getSelectedPotion() == Globals.POTION_HP_1) {
				// The health display is refreshed from the player's health after incLife.
				game.incLife(1);
				game.gameWorldScreen.getUiStage().updateHealth(game.gameWorld.player.getHealth());
				game.progress.removePot();
				game.playSFX(game.getAssets().sfxCollect2);

			} else if (game.progress.getSelectedPotion() == Globals.POTION_HP_3) {
				game.incLife(3);
				game.gameWorldScreen.getUiStage().updateHealth(game.gameWorld.player.getHealth());
				game.progress.removePot();
				game.playSFX(game.getAssets().sfxCollect2);

			}

			game.gameWorldScreen.getUiStage().updatePotions();
		}
	}

	public void setPotion(boolean potion) {
		this.potionPressed = potion;
	}
}
