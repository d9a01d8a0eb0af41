/*
 * Makes a pushable, breakable crate: a dynamic Box2D box whose render model follows the body's
 * position and angle every update. Hits through onDamage knock it back and subtract health, and at
 * zero or below onDestroy shows a dust effect and, when a collectible category was given, queues a
 * collectible to spawn at the crate. An item already collected in this level is replaced by a coin
 * worth 10.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class DynamicBox extends Entity {
	
	private static final float WIDTH = 0.84f;
	private static final float HEIGHT = 0.84f;
	
	/**
	 * Marks a crate that drops nothing; the five-argument constructor sets it.
	 */
	private static final int IGNORE = -1;
	
	protected float offsetX;
	protected float offsetY;
	
	private Collectible collectible;
	private int collectibleCategory;
	private int collectibleAmount;

	public DynamicBox(PlatformerGame game, String modelName, float xPos, float yPos, int life, int collectibleCategory, int collectibleAmount) {
		super(game, Globals.TYPE_DYMANIC, WIDTH, HEIGHT);
		this.collectibleCategory = collectibleCategory;
		this.collectibleAmount = collectibleAmount;
		create(modelName, xPos, yPos, life);
	}

	/**
	 * collectibleAmount stays at its default of zero, so getParams reports "-1,0" for such crates.
	 */
	public DynamicBox(PlatformerGame game, String modelName, float xPos, float yPos, int life) {
		super(game, Globals.TYPE_DYMANIC, WIDTH, HEIGHT);
		this.collectibleCategory = IGNORE;
		create(modelName, xPos, yPos, life);
	}

	private void create(String modelName, float xPos, float yPos, int life) {
		this.health = life;
		this.deathMaxTime = 0;
		this.objectType = Globals.ID_DYNAMIC_SQUARE;
		this.yOffsetCentre = 0.0f;

		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;

		Body box = game.gameWorld.getWorld().createBody(def);

		PolygonShape poly = new PolygonShape();
		// Half extents of 0.84 give a 1.68 by 1.68 box.
		poly.setAsBox(WIDTH, HEIGHT);

		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 1f;
		fd.friction = 0.6f;
		fd.restitution = 0.15f;

		fd.filter.categoryBits = (short) this.filterType;
		fd.filter.maskBits = Globals.TYPE_GROUP_ALL;

		box.createFixture(fd);

		poly.dispose();

		setBody(box);
		getBody().setUserData(this);

		Matrix4 xForm = new Matrix4();
		offsetX = (game.worldFactor * game.hWorldWidth);
		offsetY = (game.worldFactor * game.hWorldHeight + (game.worldFactor * yOffsetCentre));

		// The body is still at the origin here, because it is moved to xPos, yPos only below; the
		// translation set after that move is what places the model.
		xForm.setToTranslation(getBody().getPosition().x * game.worldFactor,
				(getBody().getPosition().y * game.worldFactor) - (game.worldFactor * game.worldHeight * 0.5f), 0);

		renderObject = new RenderObject(game, modelName, modelName, xForm, true, false, 0, "");
		game.gameWorldScreen.getRenderObjects().add(renderObject);

		getBody().setTransform(xPos, yPos, 0);
		setOriginalPos(xPos, yPos);

		renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX,
				getBody().getPosition().y * game.worldFactor - offsetY,
				0);
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		renderObject.modelInstance.transform.setToTranslation(
				getBody().getPosition().x * game.worldFactor - offsetX,
				getBody().getPosition().y * game.worldFactor - offsetY,
				0);

		// Box2D gives the angle in radians, so it is converted to degrees before rotating the
		// already translated model about Z.
		renderObject.modelInstance.transform.rotate(Vector3.Z, Globals.RADTODEG * getBody().getAngle());
		
		// Recomputes the model's node transforms so the new translation and rotation take effect.
		renderObject.modelInstance.calculateTransforms();
	}

	@Override
	public void onDamage(Fixture fixture, Vector2 normal, Vector2 point, float amount) {
		// A negative immuneTimer means the crate can be hit; resetting it to immuneMaxTime below
		// ignores further hits until it is negative again.
		if (immuneTimer < 0 && getState() == Globals.STATE_ACTIVE) {
			// Vector2.scl changes normal in place, so the caller's vector ends up holding the
			// impulse; the push goes against the normal at five times the body mass.
			getBody().applyLinearImpulse(normal.scl(-getBody().getMass() * 5.0f), point, true);

			health -= amount;
			immuneTimer = immuneMaxTime;

			game.playSFX(game.getAssets().sfxHit1);
			doDmgFlash();

			if (health <= 0) {
				onDestroy();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		game.gameWorldScreen.showParticleEffect(
				getBody().getPosition().x * game.worldFactor - offsetX,
				getBody().getPosition().y * game.worldFactor - offsetY,
				0, "dust.ef");
		
		if(collectibleCategory != IGNORE) {
			addLinkedObject();
		}
	}
	
	@Override
	public String getParams() {
		return collectibleCategory + "," + collectibleAmount;
	}

	private void addLinkedObject() {
		// The new object is created later on the application thread, not during the current update.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// an item that was already collected is replaced by a coin worth 10
				if(game.progress.getCollectedItems(game.gameWorld.level).contains(id, false)==true) {
					// The item spawns 0.8 units above the crate's body position as read when this
					// runnable runs, not when the crate was destroyed.
					collectible = new Collectible(game, Globals.COLLECTIBLE_COIN, 10, getBody().getPosition().x, getBody().getPosition().y+0.8f, false);
					collectible.id = id;
					game.gameWorld.addEntity(collectible, collectible.id);
					// The level's coin maximum is raised by the same 10 as this coin's value.
					game.progress.levelMaxCoins += 10;
				} else {
					collectible = new Collectible(game, collectibleCategory, collectibleAmount, getBody().getPosition().x, getBody().getPosition().y+0.8f, false);
					collectible.id = id;
					game.gameWorld.addEntity(collectible, collectible.id);
				}
			}
		});
	}
}
