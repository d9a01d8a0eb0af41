/*
 * A static square block with a model that takes damage and, when destroyed, shows a dust effect
 * and can leave a collectible. Both constructors call create(), which builds a body with 0.84
 * half-extents, attaches a RenderObject and places its model against the body's position. Only the
 * first constructor sets collectibleCategory; the second leaves it at -1, which equals IGNORE, so
 * its boxes drop nothing. update() rebuilds the model transform from the body every frame.
 * onDestroy() posts the spawn to the application loop, where a 10-coin collectible replaces the
 * configured one if this id is already in the level's collected items.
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

public class StaticBox extends Entity {

	private final static float WIDTH = 0.84f;
	private final static float HEIGHT = 0.84f;
	/**
	 * Matches the default collectibleCategory, marking boxes that spawn nothing when destroyed.
	 */
	private static final int IGNORE = -1;
	protected float offsetX, offsetY; // due to model position
	private Collectible collectible;
	private int collectibleCategory = -1;
	private int collectibleAmount;

	public StaticBox(PlatformerGame game, String modelName, float xPos, float yPos, int maxShields,
			int collectibleCategory, int collectibleAmount) {
		super(game, Globals.TYPE_DYMANIC, WIDTH, HEIGHT);
		this.collectibleCategory = collectibleCategory;
		this.collectibleAmount = collectibleAmount;
		create(modelName, xPos, yPos, maxShields);
	}

	public StaticBox(PlatformerGame game, String modelName, float xPos, float yPos, int maxShields) {
		super(game, Globals.TYPE_DYMANIC, WIDTH, HEIGHT);
		create(modelName, xPos, yPos, maxShields);
	}

	private void create(String modelName, float xPos, float yPos, int maxShields) {
		// Health starts at maxShields, and each onDamage call subtracts its amount.
		this.health = maxShields;
		this.deathMaxTime = 0f;
		this.objectType = Globals.ID_STATIC_SQUARE;
		yOffsetCentre = 0.0f;
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;
		Body box = game.gameWorld.getWorld().createBody(def);
		PolygonShape poly = new PolygonShape();
		// Half-extents of 0.84, so the box is 1.68 units on each side.
		poly.setAsBox(WIDTH, HEIGHT);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 1f;
		fd.friction = 0.6f;
		fd.restitution = 0.15f;
		fd.filter.categoryBits = (short) filterType;
		fd.filter.maskBits = Globals.TYPE_GROUP_ALL;
		box.createFixture(fd);
		poly.dispose();
		setBody(box);
		getBody().setUserData(this);
		// 2D position is lower left so move up for model
		Matrix4 xForm = new Matrix4();
		this.offsetX = game.worldFactor * game.hWorldWidth; // compensate for centred
		// model
		this.offsetY = (game.worldFactor * game.hWorldHeight) + (game.worldFactor * yOffsetCentre);
		xForm.setToTranslation(getBody().getPosition().x * game.worldFactor,
				(getBody().getPosition().y * game.worldFactor)
						- (game.worldFactor * game.worldHeight * 0.5f),
				0);
		this.renderObject = new RenderObject(game, modelName, modelName, xForm, true, false,
				0, "");
		game.gameWorldScreen.getRenderObjects().add(this.renderObject);
		// The body is placed after the RenderObject is built, and the model is then moved to
		// match.
		getBody().setTransform(xPos, yPos, 0);
		setOriginalPos(xPos, yPos);
		this.renderObject.modelInstance.transform.setToTranslation(
				(getBody().getPosition().x * game.worldFactor) - this.offsetX,
				(getBody().getPosition().y * game.worldFactor) - this.offsetY,
				0.0f);
	}

	@Override
	public void update(float delta) {
		// super handles timers, flash etc and check for death
		super.update(delta);
		// 2D position is lower left so move up for model
		this.renderObject.modelInstance.transform.setToTranslation(
				(getBody().getPosition().x * game.worldFactor) - this.offsetX,
				(getBody().getPosition().y * game.worldFactor) - this.offsetY,
				0f);
		// Model rotation follows the body angle, converted from radians to degrees.
		this.renderObject.modelInstance.transform.rotate(Vector3.Z,
				Globals.RADTODEG * getBody().getAngle());
		this.renderObject.modelInstance.calculateTransforms();
	}

	@Override
	public void onDamage(Fixture fixture, Vector2 normal, Vector2 point, float amount) {
		// A negative immuneTimer means immunity has run out; a hit applies only while the box is
		// active.
		if (immuneTimer < 0 && getState() == Globals.STATE_ACTIVE) {
			System.out.println("mass=" + getBody().getMass());
			getBody().applyLinearImpulse(normal.scl(-getBody().getMass() * 5f), point, true);
			this.health -= amount;
			immuneTimer = immuneMaxTime;
			game.playSFX(game.getAssets().sfxHit1);

			this.doDmgFlash();
			if (this.health <= 0) {
				onDestroy();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dust effect appears at the model-space position, using the same offsets as the model
		// transform.
		game.gameWorldScreen.showParticleEffect((getBody().getPosition().x * game.worldFactor)
				- this.offsetX, (getBody().getPosition().y * game.worldFactor)
				- this.offsetY, 0, "dust.ef");
		// Only boxes built with a collectible category spawn a linked object.
		if (collectibleCategory != IGNORE) {
			addLinkedObject();
		}
	}

	@Override
	public String getParams() {
		// Returns "category,amount", for example "3,5"; a box built without a collectible gives
		// "-1,0".
		return collectibleCategory + "," + collectibleAmount;
	}

	/**
	 * Adds an object associated with this Static Box object!
	 */
	private void addLinkedObject() {
		// If the item has already been collected then spawn a nugget 10 coins!
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (game.progress.getCollectedItems(game.gameWorld.level).contains(id, true)) {
					// A coin worth 10 appears 0.8 units above the box, and levelMaxCoins grows by
					// the same 10.
					collectible = new Collectible(game, Globals.COLLECTIBLE_COIN, 10,
							getBody().getPosition().x,
							getBody().getPosition().y + 0.8f, false);
					// The collectible takes the box's id, and that id is also passed when adding
					// it to the world.
					collectible.id = id;
					game.gameWorld.addEntity(collectible, collectible.id);
					game.progress.levelMaxCoins += 10;
				}
				else {
					// A first-time drop uses the category and amount given to the constructor, at
					// the same 0.8 offset.
					collectible = new Collectible(game, collectibleCategory,
							collectibleAmount, getBody().getPosition().x,
							getBody().getPosition().y + 0.8f, false);
					collectible.id = id;
					game.gameWorld.addEntity(collectible, collectible.id);
				}
			}
		});
	}

}
