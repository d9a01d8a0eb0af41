/*
 * Runs an ice guardian boss enemy: a dynamic Box2D box with fixed rotation, a 3D model that
 * follows it, and an AI that drives its behaviour. The constructor also adds two helper entities
 * to the world list: a BossSensor to the left of the spawn point and a Fence to the right. Each
 * frame, update advances the AI while the boss is alive, then moves the model to the body and
 * turns it to match facing. onDamage pushes the boss back, removes health only for hits on the
 * main fixture, and calls onDestroy at zero health, which triggers the fence and switches to the
 * chapter's music. addTeleporters resets the AI state and places a mirrored pair of teleporters 23
 * units either side of the spawn point.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Assets;
import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.IceGuardianBossAI;
import com.evvarel.game.platformer.ai.NPCAI;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class IceGuardianBoss extends Entity {

	/**
	 * Spawn position, kept so addTeleporters can place the teleporters relative to it.
	 */
	private float xPos;
	private float yPos;
	/**
	 * Subtracted from the world-scaled body position on every update to place the model; offsetY
	 * also includes yOffsetCentre.
	 */
	private float offsetX, offsetY;
	public Fixture physicsFixture;
	public Fixture frontFixture;
	private FixtureDef attackFixtureDef;
	private Teleporter tele1, tele2;
	private BossSensor sensor;
	private Fence fence;
	
	public IceGuardianBoss(PlatformerGame game, String name, float x, float y, int health) {
		super(game, Globals.TYPE_ENEMY, 1.0f, 2.2f);
		objectType = Globals.ID_BOSS_ICE_GUARDIAN;
		this.health = health;
		deathMaxTime = 6.0f;
		immuneMaxTime = 1.75f;
		xPos = x;
		yPos = y;
		// Raises the model's reference point relative to the body; it is folded into offsetY
		// below.
		yOffsetCentre = height - 0.55f;
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		Body box = game.gameWorld.getWorld().createBody(def);
		PolygonShape poly = new PolygonShape(); 
		// setAsBox takes half-extents, so the box is 2*width wide and 2*height tall.
		poly.setAsBox(width, height, new Vector2(-0.0f,0), 0);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 2;
		fd.friction = 0.7f;
		fd.filter.categoryBits = Globals.TYPE_ENEMY;
		fd.filter.maskBits = Globals.TYPE_GROUP_ALL;
		physicsFixture = box.createFixture(fd);
		// The fixture keeps its own copy of the shape, so the PolygonShape can be disposed once
		// the fixture exists.
		poly.dispose();
		float offset = 12.0f;
		// On screens with an aspect ratio below 1.5 the sensor sits closer. For example, with x =
		// 100 it is placed at 92 instead of 88.
		if(game.gameWorldScreen.getUiStage().actualRatio < 1.5f) offset = 8.0f;
		sensor = new BossSensor(game, this, x-offset, y);
		game.gameWorld.enteties.add(sensor);
		// The fence is placed 27 units right of the spawn point and 1 unit below it; onDestroy
		// calls its onTrigger.
		fence = new Fence(game, "fence_4", Fence.DOWN, x + 27, y - 1.0f);
		fence.objectType = Globals.ID_IGNORE;
		game.gameWorld.enteties.add(fence);

		box.setFixedRotation(true);
		setBody(box);
		getBody().setUserData(this);
		Matrix4 xForm = new Matrix4();
		offsetX = game.worldFactor * game.hWorldWidth;
		offsetY = game.worldFactor * game.hWorldHeight + game.worldFactor * yOffsetCentre;
		// The body is still at the BodyDef default origin here, so this starting transform is
		// temporary; update overwrites it on the first frame.
		xForm.setToTranslation((getBody().getPosition().x* game.worldFactor), (game.worldFactor * getBody().getPosition().y) - (game.worldFactor*game.worldHeight*0.5f), 0);
		renderObject = new RenderObject(game, name, name, xForm, true, true, 0, "");
		// A loop count of -1 repeats the idle clip forever, with a 0.3 s blend.
		renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);
		game.gameWorldScreen.getRenderObjects().add(renderObject);
		// The body is moved to the spawn point only after the model is built, and setOriginalPos
		// records that point.
		getBody().setTransform(x, y, 0);
		setOriginalPos(x, y);
		this.addAI(new IceGuardianBossAI(game, this, 9, 0, 4.75f, this.health));
	}

	public AnimationController getAnimationCtrl() {
		return renderObject.animationCtrl;
	}

	public AnimationController.AnimationListener getAnimationListener() {
		return renderObject.animListener;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// While the boss is alive the AI is stepped; once it is dead, setAsDead is called instead
		// on every frame.
		if (ai != null && getState() != Globals.STATE_DEAD) ai.update(delta);
		if (ai != null && getState() == Globals.STATE_DEAD) ai.setAsDead();
		// setToTranslation wipes any earlier rotation, so the facing rotation below must be
		// applied again after it on every frame.
		renderObject.modelInstance.transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, ((getBody().getPosition().y) * game.worldFactor)-offsetY, 0);
		// Facing right turns the model +90° about Y and facing left turns it -90°; any other
		// facing value leaves it unrotated.
		if (facing == Globals.FACING_RIGHT) renderObject.modelInstance.transform.rotate(Vector3.Y, 90);
		else if (facing == Globals.FACING_LEFT) renderObject.modelInstance.transform.rotate(Vector3.Y, -90);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ai.onDestroy();
		// Plays the death clip once at double speed.
		getAnimationCtrl().queue(null, 1, 2.0f, null, 0.1f);
		getAnimationCtrl().animate("death", 1, 2.0f, null, 0.1f);
		game.playSFX(game.getAssets().sfxIceDie);
		fence.onTrigger();
		// The music array is indexed from 0 while chapter counts from 1, so chapter 1 plays
		// MUSIC_CHAPTERS[0].
		game.playMusic(Assets.MUSIC_CHAPTERS[game.progress.chapter-1]);
	}

	@Override
	public void onDamage(Fixture fixture, Vector2 normal, Vector2 point, float damage) {
		// Hits count only after the immunity timer has dropped below zero and while the boss is
		// active; any other hit is ignored completely.
		if (immuneTimer < 0 && getState() == Globals.STATE_ACTIVE) {
			// Do damage
			System.out.println("mass=" + getBody().getMass());
			// scl changes the caller's normal in place. With normal (1,0) and mass m, the impulse
			// is (-5m, 0), pushing the boss away from the normal.
			getBody().applyLinearImpulse(normal.scl(-getBody().getMass()*5f),point,true);
			// Hits on any other fixture still cause knockback, immunity, animation and sound, but
			// they do not reduce health.
			if (fixture == physicsFixture) {
				health -= damage;
			}
			immuneTimer = immuneMaxTime;
			// The damage clip does not interrupt an attack or cast clip. Either way, defend is
			// queued to play twice afterwards.
			if (!getAnimationCtrl().current.animation.id.equalsIgnoreCase("attack") && !getAnimationCtrl().current.animation.id.equalsIgnoreCase("cast")) getAnimationCtrl().animate("damage", 1, 2.0f, getAnimationListener(), 0.1f);
			getAnimationCtrl().queue("defend", 2, 1.0f, getAnimationListener(), 0.1f);
			game.playSFX(game.getAssets().sfxHit1);
			doDmgFlash();
			// Death is handled inside the same hit that brings health to zero or below.
			if (health <= 0) {
				onDestroy();
			}
		}
		
	}

	public void setActive() {

	}

	public void addTeleporters() {
		// Puts the AI back into state 0 before the teleporters are spawned.
		ai.setState(0);
		// Each teleporter is created 2.1 units below spawn height on one side. Its second
		// coordinate pair is the opposite side at 1 unit above spawn height.
		tele1 = new Teleporter(game, xPos - 23.0f, yPos-2.1f, xPos + 23.0f, yPos + 1.0f);
		tele1.objectType = Globals.ID_IGNORE;
		game.gameWorld.enteties.add(tele1);
		tele2 = new Teleporter(game, xPos + 23.0f, yPos - 2.1f, xPos - 23.0f, yPos + 1.0f);
		tele2.objectType = Globals.ID_IGNORE;
		game.gameWorld.enteties.add(tele2);
	}


	public float getOffsetX() { return offsetX; }
	public float getOffsetY() { return offsetY; }

	/**
	 * Stores the AI directly in the inherited field, without calling the superclass method.
	 */
	@Override
	public void addAI(NPCAI ai) {
		this.ai = ai;
	}
}
