/*
 * Creates the dragon boss: a dynamic, non-rotating box body in the enemy category, an entrance
 * fence and a BossSensor placed relative to the spawn point, an animated dragon model registered
 * with the screen, and a FafnirAI. Each update runs the base timers and drives the AI until death.
 * It then keeps the model translated to the body and turned to face left or right. Hits reduce
 * health through an immunity gate, and reaching zero runs the boss death, which triggers the fence
 * and switches to the chapter music.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Assets;
import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.FafnirAI;
import com.evvarel.game.platformer.ai.GiantGolemAI;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Fafnir extends Entity {
	public Fixture physicsFixture;
	private Fence fence;
	private BossSensor sensor;
	private float offsetX, offsetY;

	public Fafnir(PlatformerGame game, String modelName, float xPos, float yPos, int hp) {
		// The sizes passed here are overwritten below with the dragon's half-extents of 3.5 by
		// 0.85 and a model drop of 3.6.
		super(game, Globals.TYPE_ENEMY, 1.75f, 2.75f);
		objectType = Globals.ID_BOSS_FAFNIR;
		health = hp;
		String dragonName = "dragon";
		width = 3.5f;
		height = 0.85f;
		yOffsetCentre = 3.6f;
		// Ten seconds before removal, so the fade starts at 5 s.
		deathMaxTime = 10f;

		// Start of construction
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;

		Body box = game.gameWorld.getWorld().createBody(def);

		PolygonShape poly = new PolygonShape();
		poly.setAsBox(width, height);

		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 1f;
		fd.friction = 0.5f;
		fd.filter.categoryBits = Globals.TYPE_ENEMY;
		fd.filter.maskBits = Globals.TYPE_GROUP_ALL;
		physicsFixture = box.createFixture(fd);

		poly.dispose();

		// Create entrance fence
		fence = new Fence(game, "fence_4", Fence.DOWN, xPos + 37f, yPos - 7.5f);
		fence.objectType = Globals.ID_IGNORE;
		game.gameWorld.enteties.add(fence);

		float sensorX = 11f;
		// On screens with a ratio under 1.5, the sensor moves closer and xPos itself shifts 2
		// left. That shift also moves the body, the stored spawn point and the AI's x argument;
		// e.g. xPos 100 puts the sensor at 88.5 instead of 89.
		if (game.gameWorldScreen.getUiStage().actualRatio < 1.5f) {
			sensorX = 9.5f;
			xPos -= 2f;
		}

		sensor = new BossSensor(game, this, xPos - sensorX, yPos + 2f);
		game.gameWorld.enteties.add(sensor);

		box.setFixedRotation(true);
		setBody(box);
		getBody().setUserData(this);

		// Model creation and initialisation
		Matrix4 xForm = new Matrix4();

		// Converts body coordinates into model space: the scaled half world size, plus the scaled
		// yOffsetCentre so the model sits below the body centre.
		offsetX = game.worldFactor * game.hWorldWidth;
		offsetY = (game.worldFactor * game.hWorldHeight) + (game.worldFactor * yOffsetCentre);

		// The body is still at the origin here; update replaces this transform once the body has
		// been moved.
		xForm.setToTranslation(getBody().getPosition().x * game.worldFactor,
				getBody().getPosition().y * game.worldFactor - (game.worldFactor * game.worldHeight * 0.5f), 0f);

		renderObject = new RenderObject(game, dragonName, dragonName, xForm, true, true, 0, "");

		renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);

		game.gameWorldScreen.getRenderObjects().add(renderObject);

		getBody().setTransform(xPos, yPos, 0f);
		setOriginalPos(xPos, yPos);

		addAI(new FafnirAI(game, this, 12f, 0f, xPos));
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

		// While alive the AI ticks; after death it is marked dead on every frame instead.
		if (ai != null && getState() != Globals.STATE_DEAD) {
			ai.update(delta);
		}
		if (ai != null && getState() == Globals.STATE_DEAD) {
			ai.setAsDead();
		}

		// update model position
		renderObject.modelInstance.transform.setToTranslation(
				(getBody().getPosition().x * game.worldFactor) - offsetX,
				(getBody().getPosition().y * game.worldFactor) - offsetY, 0f);
		// rotate multiplies after the translation, so the dragon turns about its own position.
		if (facing == Globals.FACING_RIGHT)
			renderObject.modelInstance.transform.rotate(Vector3.Y, 90f);
		else if (facing == Globals.FACING_LEFT)
			renderObject.modelInstance.transform.rotate(Vector3.Y, -90f);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Plays the death clip once at double speed.
		getAnimationCtrl().animate("death", 1, 2f, null, 0.1f);
		game.playSFX(game.getAssets().sfxGolemDie);

		fence.onTrigger();

		// Chapter numbers start at 1, so chapter 1 selects index 0.
		game.playMusic(Assets.MUSIC_CHAPTERS[game.progress.chapter - 1]);
	}

	@Override
	public void onDamage(Fixture other, Vector2 collisionNormal, Vector2 contactPoints, float damage) {
		// The compound assignment truncates the result for the int health, e.g. 5 - 1.5 leaves 3.
		if (immuneTimer < 0f && getState() == Globals.STATE_ACTIVE) {
			health -= damage;
			immuneTimer = immuneMaxTime;

			// The damage clip does not interrupt an attack or cast animation.
			if (!getAnimationCtrl().current.animation.id.equalsIgnoreCase("attack")
					&& !getAnimationCtrl().current.animation.id.equalsIgnoreCase("cast"))
				getAnimationCtrl().animate("damage", 1, 2f, getAnimationListener(), 0.1f);
			game.playSFX(game.getAssets().sfxDragonSignal);
			doDmgFlash();
			((FafnirAI) ai).setCanSummon(true);
			if (health <= 0) {
				onDestroy();
			}
		}
	}

	public void setActive() {
		ai.setState(0);
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void addAI(GiantGolemAI ai) {
		this.ai = ai;
	}
}
