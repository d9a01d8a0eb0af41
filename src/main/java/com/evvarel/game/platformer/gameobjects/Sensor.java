/*
 * Places a static Box2D sensor box that reports overlaps only with the player category, and
 * optionally shows a model at the same spot. The constructor builds the body and fixture,
 * registers itself as the body's user data and, when modelName is given, adds a RenderObject to
 * the screen's render list. onTouch counts contacts and logs only the first five.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Sensor extends Entity {

	protected float offsetX, offsetY;
	public Fixture sensorFixture;
	protected int touches;
	protected int maxTouches = 5;

	public Sensor(final PlatformerGame game, String modelName, int filterCategory, float width,
			float height, float xPos, float yPos) {
		super(game, filterCategory, width, height);
		this.health = 3;
		// With yOffsetCentre equal to height, offsetY lowers the model by the full box height as
		// well as half the world height.
		yOffsetCentre = height;
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;
		Body box = game.gameWorld.getWorld().createBody(def);
		PolygonShape polygon = new PolygonShape();
		// setAsBox takes half-extents, so the box is 2 × width by 2 × height.
		polygon.setAsBox(width, height);
		FixtureDef fd = new FixtureDef();
		fd.shape = polygon;
		fd.density = 0.0f;
		fd.friction = 0.0f;
		fd.restitution = 0.0f;
		// As a sensor it reports contacts but produces no collision response.
		fd.isSensor = true;
		fd.filter.categoryBits = (short) filterCategory;
		fd.filter.maskBits = Globals.TYPE_PLAYER;
		sensorFixture = box.createFixture(fd);
		polygon.dispose();
		box.setTransform(xPos, yPos, 0);
		box.setFixedRotation(true);
		setBody(box);
		getBody().setUserData(this);
		// 2D position is lower left so move up for model
		if (modelName != null) {
			Matrix4 xForm = new Matrix4();
			this.offsetX = (game.worldFactor * game.hWorldWidth); // compensate for centred
			this.offsetY = (game.worldFactor * game.hWorldHeight) + (game.worldFactor * yOffsetCentre);
			// Provisional translation for create(); it is replaced below once the body has been
			// placed.
			xForm.setToTranslation(getBody().getPosition().x * game.worldFactor,
					(getBody().getPosition().y * game.worldFactor)
							- (game.worldFactor * game.worldHeight * 0.5f),
					0);
			this.renderObject = new RenderObject(game, modelName, modelName, xForm, true, false, 0, "");
			game.gameWorldScreen.getRenderObjects().add(this.renderObject);
			System.out.println("adding sensor model");
			getBody().setTransform(xPos, yPos, 0);
			this.renderObject.modelInstance.transform.setToTranslation(
					(getBody().getPosition().x * game.worldFactor) - this.offsetX,
					(getBody().getPosition().y * game.worldFactor) - this.offsetY, 0.0f);
		}
	}

	@Override
	public void onTouch() {
		touches++;
		// touches keeps rising past maxTouches, and only the logging stops: the sixth touch makes
		// touches 6 and prints nothing.
		if (touches <= maxTouches) {
			System.out.println("touching: " + touches);
		}
	}

	@Override
	public void update(float delta) {
		// super handles timers, flash etc and check for death
		super.update(delta);
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	@Override
	public void setFacing(int facing) {
		this.facing = facing;
	}
}
