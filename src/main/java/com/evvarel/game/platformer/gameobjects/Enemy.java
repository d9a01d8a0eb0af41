/*
 * Provides the shared enemy body: a dynamic, rotation-locked Box2D box sized from substrings of
 * the model name, with an animated render model that loops its default clip. Each update advances
 * the ai while the enemy is not dead, then places the model from the body position, turns it by
 * facing and tilts walking bats. onDamage and onCollide both knock the body back and reset
 * immuneTimer, so touching the player also starts a window in which damage is ignored.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * Base implementation for all enemies in the game.
 */
public class Enemy extends Entity {
	
	private static final float SENSOR_MARGIN = 0.5f;
	
	private String modelName;
	/**
	 * Reused for every collision push; set() at the start of onCollide clears the scaling left by
	 * the previous call.
	 */
	private Vector2 impulseDir = new Vector2();
	
	public Fixture physicsFixture;
	public Fixture sensorFixture;
	
	private float offsetX;
	private float offsetY;
	
	/**
	 * Instantiates a new enemy object.
	 *
	 * @param game
	 *            the game
	 * @param modelName
	 *            the model name
	 * @param xPos
	 *            the x position
	 * @param yPos
	 *            the y position
	 * @param health
	 *            the starting health
	 */
	public Enemy(PlatformerGame game, String modelName, float xPos, float yPos, int health) {
		// No size is passed here; initDimensions supplies width, height and yOffsetCentre and must
		// run before the shape and offsets below read them.
		super(game, Globals.TYPE_ENEMY);

		objectType = Globals.ID_ENEMY;
		
		initDimensions(modelName);
		
		this.health = health;
		this.modelName = modelName;
		
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;

		Body box = game.gameWorld.getWorld().createBody(def);

		PolygonShape poly = new PolygonShape();
		poly.setAsBox(width, height);

		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 1f;
		fd.friction = 0.5f;

		fd.filter.categoryBits = (short) this.filterType;
		fd.filter.maskBits = 1053;

		physicsFixture = box.createFixture(fd);
		
		poly.dispose();

		// Locking rotation keeps the box upright, which is why update never applies a body angle.
		box.setFixedRotation(true);
		
		setBody(box);
		getBody().setUserData(this);

		Matrix4 xForm = new Matrix4();
		offsetX = (game.worldFactor * game.hWorldWidth);
		// yOffsetCentre is added into offsetY, so a larger value draws the model lower: a
		// mushroom's 1.3 places it 1.3 * worldFactor render units below where a zero offset would.
		offsetY = (game.worldFactor * game.hWorldHeight + (game.worldFactor
				* yOffsetCentre));
		
		xForm.setToTranslation(getBody().getPosition().x
				* game.worldFactor,
				(getBody().getPosition().y
						* game.worldFactor)
						- (game.worldFactor
								* game.worldHeight * 0.5f),
				0);
		
		renderObject = new RenderObject(game, modelName, modelName, xForm, true, true, 0, "");
		// A loop count of -1 repeats the clip continuously.
		renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);
		game.gameWorldScreen.getRenderObjects().add(renderObject);
		
		// the body is positioned last
		getBody().setTransform(xPos, yPos, 0);
		setOriginalPos(xPos, yPos);
	}

	private void initDimensions(String name) {
		
		// The first matching substring wins, so order matters: a name containing both "bug" and
		// "rat" gets the bug size.
		if(name.contains("mushroom")) {
			width = 0.65f;
			height = 1.3f;
			yOffsetCentre = height;
		} else if(name.contains("plant")) {
			width = 0.85f;
			height = 1.1f;
			yOffsetCentre = height;
		} else if(name.contains("bee")) {
			width = 0.6f;
			height = 0.8f;
			yOffsetCentre = height;
		} else if(name.contains("bat")) {
			width = 0.8f;
			height = 0.8f;
			yOffsetCentre = height;
		} else if(name.contains("treant")) {
			width = 0.75f;
			height = 0.9f;
			yOffsetCentre = height;
		} else if(name.contains("hurler")) {
			width = 0.8f;
			height = 1.0f;
			yOffsetCentre = height;
		} else if(name.contains("bug")) {
			width = 0.65f;
			height = 0.45f;
			yOffsetCentre = height;
		} else if(name.contains("rat")) {
			width = 0.85f;
			height = 0.85f;
			yOffsetCentre = 0.65f;
		} else if(name.contains("dragon")) {
			width = 3.5f;
			height = 0.85f;
			yOffsetCentre = 3.6f;
		} else {
			this.width = 0.5f;
			this.height = 0.5f;
			yOffsetCentre = height;
		}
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

		if(ai != null && getState() != Globals.STATE_DEAD) {
			ai.update(delta);
		}
		
		// Once dead, the ai is told so on every update, not just once.
		if(ai != null && getState() == Globals.STATE_DEAD) {
			ai.setAsDead();
		}

		renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x
				* game.worldFactor - offsetX,
				getBody().getPosition().y
						* game.worldFactor - offsetY,
				0);

		if(facing == Globals.FACING_RIGHT) {
			renderObject.modelInstance.transform.rotate(Vector3.Y, 90);
		} else if(facing == Globals.FACING_LEFT) {
			renderObject.modelInstance.transform.rotate(Vector3.Y, -90);
		}
		
		// Bats get an extra 90-degree turn about X only while the current clip's id contains
		// "walk".
		if(renderObject.modelName.contains("bat") && getAnimationCtrl().current.animation.id.contains("walk")) {
			renderObject.modelInstance.transform.rotate(Vector3.X, 90);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Plays the death clip once at double speed with a 0.1 second blend.
		getAnimationCtrl().animate("death", 1, 2f, null, 0.1f);
		game.playSFX(getSFXForModel(modelName));
		game.questManager.updateEnemyDefeated(modelName);
	}
	
	private Sound getSFXForModel(String name) {
		if(name.contains("bee")) {
			return game.getAssets().sfxBeeDie;
		} else if(name.contains("hurler")) {
			return game.getAssets().sfxHurlerDie;
		} else if(name.contains("mushroom")) {
			return game.getAssets().sfxMushroomDie;
		} else if(name.contains("rat")) {
			return game.getAssets().sfxRatDie;
		} else if(name.contains("bat")) {
			return game.getAssets().sfxBatDie;
		} else if(name.contains("plant")) {
			return game.getAssets().sfxPlantDie;
		}

		// Names matching none of the above, such as treant, bug and dragon, get null.
		return null;
	}

	@Override
	public void onDamage(Fixture fixture, Vector2 normal, Vector2 pos, float amount) {
		if (immuneTimer < 0 && getState() == Globals.STATE_ACTIVE) {
			System.out.println("mass=" + getBody().getMass());
			// The knockback is ten times the mass, twice the factor the crates and cylinders use,
			// and normal is scaled in place.
			getBody().applyLinearImpulse(normal.scl(-getBody().getMass() * 10.0f), pos, true);

			health -= amount;
			immuneTimer = immuneMaxTime;
			getAnimationCtrl().animate("damage", 1, 2f, getAnimationListener(), 0.1f);

			game.playSFX(game.getAssets().sfxHit1);
			doDmgFlash();

			if (health <= 0) {
				onDestroy();
			}
		}
	}
	
	@Override
	public void onCollide(Fixture fixture, Vector2 normal, Vector2 playerBodysPos) {
		// if player collides with enemy, knock the enemy away from the player
		if(getState() == Globals.STATE_ACTIVE) {
		
			if(playerBodysPos.x > body.getPosition().x) {
				impulseDir.set(-1f, 0f);
			} else {
				impulseDir.set(1f, 0f);
			}

			// player above the enemy: push the enemy down and away
			if((playerBodysPos.y - 0.8f) > (body.getPosition().y + height)) {
				impulseDir.scl(0.75f);
				impulseDir.y = -0.75f;
			}
			
			// player below the enemy: push the enemy up and away
			if((playerBodysPos.y + 0.8f) < (body.getPosition().y - height)) {
				impulseDir.scl(0.75f);
				impulseDir.y = 0.75f;
			}
	
			immuneTimer = immuneMaxTime;
			
			// With the velocity zeroed and an impulse of mass * 10 * impulseDir, the enemy leaves
			// at exactly 10 units per second sideways, or 7.5 on each axis when the player is
			// above or below.
			getBody().setLinearVelocity(0f, 0f);
			getBody().applyLinearImpulse(
					impulseDir.scl(getBody().getMass() * 10.0f), playerBodysPos, true); // true wakes body up
		}
	}
	
	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}
	
	@Override
	public void setFacing(int dir) {
		this.facing = dir;
	}
	
	public void removeAI() {
		// Clearing and nulling the ai makes update skip both the ai update and setAsDead from then
		// on.
		if(ai != null) {
			ai.clear();
			ai = null;
		}
	}
}
