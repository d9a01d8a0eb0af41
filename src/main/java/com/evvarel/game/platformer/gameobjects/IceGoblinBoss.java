/*
 * Spawns a dynamic boss enemy with a box fixture, an animated model and an IceGoblinBossAI, and
 * lays out a fence and BossSensor that depend on the stage. update runs Entity's update, then
 * drives the AI, or marks it dead once the state is dead, and places and turns the model. onDamage
 * applies knockback and immunity, lowers health and calls onDestroy at zero. On stage 3 that plays
 * the death sequence and triggers the fence. addTeleporters adds a teleporter pair around the
 * stored spawn point.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Assets;
import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.IceGoblinBossAI;
import com.evvarel.game.platformer.ai.NPCAI;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class IceGoblinBoss extends Entity {

	public Fixture physicsFixture;
	public Fixture frontFixture;
	private FixtureDef attackFixtureDef;
	/**
	 * The gate created with the boss; only stage 3 triggers it, in onDestroy.
	 */
	public Fence fence;
	/**
	 * tele1 and tele2 are set only by addTeleporters.
	 */
	private Teleporter tele1;
	private Teleporter tele2;
	/**
	 * xPos and yPos hold the spawn as passed in. They are captured before the default branch
	 * shifts xpos and are used as the anchor for the teleporters.
	 */
	private float xPos;
	private float yPos;
	/**
	 * Stages 3 and 2 each get their own fence and sensor layout, and any other value gets the
	 * default one; the stage is also passed to the AI and returned by getParams.
	 */
	private int stage;
	private float offsetX;
	private float offsetY;
	private BossSensor sensor;

	public IceGoblinBoss(PlatformerGame game, float xpos, float ypos, int health, int stage) {
		super(game, Globals.TYPE_ENEMY, 1f, 1.25f);

		this.objectType = Globals.ID_BOSS_ICE_GOBLIN;
		this.health = health;
		// Only stage 3 gets a 6 second death time; every other stage uses 0.
		if(stage==3) {
			this.deathMaxTime = 6f;
		}
		else {
			this.deathMaxTime = 0f;
		}
		this.immuneMaxTime = 1.5f;
		this.xPos = xpos;
		this.yPos = ypos;
		this.stage = stage;
		yOffsetCentre = height - 0.25f;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		Body box = game.gameWorld.getWorld().createBody(bodyDef);
		PolygonShape poly = new PolygonShape();
		// setAsBox takes half-extents, so the box is twice width by twice height.
		poly.setAsBox(width, height);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 2f;
		fd.friction = 0.7f;
		fd.filter.categoryBits = Globals.TYPE_ENEMY;
		fd.filter.maskBits = Globals.TYPE_GROUP_ALL;
		physicsFixture = box.createFixture(fd);
		poly.dispose();
		// The fence is placed to the right of the spawn and the BossSensor to the left. adj
		// shrinks when actualRatio is under 1.5: for example, stage 3 puts the sensor at
		// xpos-11.5, or at xpos-9 under that ratio.
		if(stage==3) {
			fence = new Fence(game, "fence_4", Fence.DOWN, xpos+3f, ypos - 0.8f);
			fence.objectType = Globals.ID_IGNORE;
			game.gameWorld.enteties.add(fence);
			float adj = 11.5f;
			if(game.gameWorldScreen.getUiStage().actualRatio<1.5f) adj = 9f;
			sensor = new BossSensor(game, this, xpos - adj, ypos);
			sensor.setStartStage(5);
			game.gameWorld.enteties.add(sensor);
		}
		else if(stage==2) {
			fence = new Fence(game, "fence_4", Fence.DOWN, xpos+25f, ypos + 1.2f);
			fence.objectType = Globals.ID_IGNORE;
			game.gameWorld.enteties.add(fence);
			float adj = 9f;
			if(game.gameWorldScreen.getUiStage().actualRatio<1.5f) adj = 8f;
			sensor = new BossSensor(game, this, xpos - adj, ypos);
			sensor.setStartStage(3);
			game.gameWorld.enteties.add(sensor);
		}
		else {
			// In the default layout the fence is 12 units right with speed 20, and the sensor gets
			// no start stage. Under ratio 1.5 the local xpos also moves 0.5 left, which shifts
			// both the sensor and the body spawn below, but not xPos.
			fence = new Fence(game, "fence_4", Fence.DOWN, xpos+12f, ypos - 0.8f);
			fence.objectType = Globals.ID_IGNORE;
			fence.setSpeed(20f);
			game.gameWorld.enteties.add(fence);
			float adj = 12.5f;
			if(game.gameWorldScreen.getUiStage().actualRatio<1.5f) {
				adj = 10f;
				xpos = xpos - 0.5f;
			}
			sensor = new BossSensor(game, this, xpos - adj, ypos);
			game.gameWorld.enteties.add(sensor);
		}

		box.setFixedRotation(true);
		setBody(box);
		getBody().setUserData(this);

		// Render object
		Matrix4 xForm = new Matrix4();
		offsetX = game.worldFactor * game.hWorldWidth;
		offsetY = game.worldFactor * game.hWorldHeight + game.worldFactor * yOffsetCentre;
		// The body is still at the origin here because setTransform runs further down; update
		// overwrites this starting transform.
		xForm.setToTranslation(getBody().getPosition().x * game.worldFactor,
				(getBody().getPosition().y * game.worldFactor) - (game.worldFactor * game.worldHeight * 0.5f), 0);
		renderObject = new RenderObject(game, "goblin", "goblin", xForm,
				true, true, 0, "");
		// A loopCount of -1 keeps the idle take looping.
		renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);
		game.gameWorldScreen.getRenderObjects().add(renderObject);

		// xpos can differ from xPos by the default-branch shift.
		getBody().setTransform(xpos, ypos, 0);
		setOriginalPos(xpos, ypos);
		addAI(new IceGoblinBossAI(game, this, 15f, 0f, 4.75f, health, stage));
	}
	
	@Override
	public String getParams() {
		// Returns the stage as a plain decimal string.
		return ""+stage;
	}

	public AnimationController getAnimationCtrl() {
		return renderObject.animationCtrl;
	}

	public AnimationController.AnimationListener getAnimationListener() {
		return renderObject.animListener;
	}

	@Override
	public void update(float delta) {

		// Entity's update runs first. After that, a live boss drives the AI, while a dead one
		// calls setAsDead on it on every frame.
		super.update(delta);
		if (ai != null && getState() != Globals.STATE_DEAD) {
			ai.update(delta);
		}
		if (ai != null && getState() == Globals.STATE_DEAD) {
			ai.setAsDead();
		}

		// The translation uses the constructor's offsets, then the model is turned 90 degrees
		// about Y toward the facing side; any other facing value leaves it unrotated.
		renderObject.modelInstance.transform.setToTranslation(
				(getBody().getPosition().x * game.worldFactor) - offsetX,
				(getBody().getPosition().y * game.worldFactor) - offsetY, 0);
		if (facing == Globals.FACING_RIGHT) {
			renderObject.modelInstance.transform.rotate(Vector3.Y, 90);
		} else if (facing == Globals.FACING_LEFT) {
			renderObject.modelInstance.transform.rotate(Vector3.Y, -90);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the final stage plays the death animation and sound, triggers the fence and
		// switches music. The track is chosen with chapter-1 as the array index, so chapter must
		// be at least 1.
		if (stage == 3) {
			getAnimationCtrl().queue(null, 1, 2f, null, 0.1f);
			getAnimationCtrl().animate("death", 1, 2f, null, 0.1f);
			game.playSFX(game.getAssets().sfxGoblinDie);
			fence.onTrigger();
			game.playMusic(Assets.MUSIC_CHAPTERS[game.progress.chapter-1]);
		}
	}

	@Override
	public void onDamage(Fixture fixture, Vector2 collisionNorm,
			Vector2 collisionPoint, float dmg) {
		// A hit counts only while immuneTimer is negative and the boss is active; each counted hit
		// resets the timer to the 1.5 second immune time.
		if (immuneTimer < 0f && getState() == Globals.STATE_ACTIVE) {
			System.out.println("mass="+getBody().getMass());
			// scl scales collisionNorm in place, so the caller's vector changes. An impulse of -7m
			// along the normal changes velocity by 7 per unit of normal length, whatever the mass.
			getBody().applyLinearImpulse(collisionNorm.scl(-getBody().getMass() * 7f),
					collisionPoint, true);
			// Only hits on the main body fixture lower health; hits on other fixtures still knock
			// the boss back, flash it and restart immunity.
			if (fixture == physicsFixture) {
				health -= dmg;
			}
			immuneTimer = immuneMaxTime;
			getAnimationCtrl().animate("damage", 1, 2f, getAnimationListener(),
					0.1f);
			// Each counted hit puts the AI into state 15.
			ai.setState(15);
			System.out.println("AI set state=15");
			game.playSFX(game.getAssets().sfxHit1);
			doDmgFlash();
			// onDestroy is called straight from here once health reaches zero or below.
			if (health <= 0) {
				onDestroy();
			}
		}
	}

	/**
	 * Replaces each fixture's filter with category TYPE_ENEMY and mask 1055, unlike the
	 * TYPE_GROUP_ALL mask set at construction.
	 */
	public void updateFixtureFilterToEnemy() {
		for (Fixture f : getBody().getFixtureList()) {
			Filter filter = new Filter();
			filter.categoryBits = Globals.TYPE_ENEMY;
			filter.maskBits = 1055;
			f.setFilterData(filter);
		}
	}

	public void setActive() {
		
	}
	
	/**
	 * Resets the AI to state 0 and adds two teleporters 23 units either side of the stored spawn,
	 * both at yPos-2.1, each given the opposite side's x at yPos+1. Calling it again adds another
	 * pair.
	 */
	public void addTeleporters() {
		ai.setState(0);
		// Setup teleporters
		tele1 = new Teleporter(game, xPos-23f, yPos-2.1f, xPos+23f, yPos+1f);
		tele1.objectType = Globals.ID_IGNORE;
		game.gameWorld.enteties.add(tele1);
		tele2 = new Teleporter(game, xPos+23f, yPos-2.1f, xPos-23f, yPos+1f);
		tele2.objectType = Globals.ID_IGNORE;
		game.gameWorld.enteties.add(tele2);
	}
	
	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}
	
	/**
	 * Stores the AI in the inherited field without calling the superclass method.
	 */
	@Override
	public void addAI(NPCAI ai) {
		this.ai = ai;
	}
}
