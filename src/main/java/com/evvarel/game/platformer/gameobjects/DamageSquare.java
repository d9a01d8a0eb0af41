/*
 * Builds a fixed hazard block: a static Box2D box sized from the model name, with the entity as
 * the body's user data, paired with a render model added to the screen's render list. The model is
 * placed by scaling the body position by game.worldFactor and subtracting offsets of half the
 * world size, and updateRenderObject repeats that same translation.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class DamageSquare extends Entity {

	protected float offsetX;
	protected float offsetY;

	public DamageSquare(PlatformerGame game, String modelName, float xPos, float yPos) {

		// The 0.5 sizes passed here are overwritten by initDimensions on the next line, before any
		// shape is built.
		super(game, Globals.TYPE_ENEMY, 0.5f, 0.5f);
		initDimensions(modelName);

		objectType = Globals.ID_STATIC_SQUARE_DAMAGE;
		
		this.deathMaxTime = 0;
		this.yOffsetCentre = 0.0f;

		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;

		Body box = game.gameWorld.getWorld().createBody(def);

		PolygonShape poly = new PolygonShape();
		// setAsBox takes half extents, so a spike_9 block is 2.8 by 4.4 world units and any other
		// block is 1 by 1.
		poly.setAsBox(this.width, this.height);

		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 1f;
		fd.friction = 0.6f;
		fd.restitution = 0.15f;

		fd.filter.categoryBits = (short) this.filterType;
		fd.filter.maskBits = Globals.TYPE_GROUP_ALL;

		box.createFixture(fd);

		poly.dispose();

		box.setTransform(xPos, yPos, 0);

		setBody(box);
		getBody().setUserData(this);

		Matrix4 xForm = new Matrix4();
		// With yOffsetCentre at zero, offsetY reduces to worldFactor * hWorldHeight; a body at x =
		// 3 with hWorldWidth = 10 is drawn at worldFactor * (3 - 10).
		offsetX = (game.worldFactor * game.hWorldWidth);
		offsetY = (game.worldFactor * game.hWorldHeight + (game.worldFactor * yOffsetCentre));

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

	private void initDimensions(String name) {
		// Matching is by substring, so any model name containing spike_9 gets the tall size.
		if(name.contains("spike_9")) {
			this.width = 1.4f;
			this.height = 2.2f;
		} else {
			this.width = 0.5f;
			this.height = 0.5f;
		}
		
		yOffsetCentre = 0.0f;
	}

	@Override
	public String getParams() {
		// For a spike_9 block this yields "1.4,2.2".
		return width + "," + height;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
	}

	@Override
	public void updateRenderObject() {
		renderObject.modelInstance.transform.setToTranslation(
				getBody().getPosition().x * game.worldFactor - offsetX,
				getBody().getPosition().y * game.worldFactor - offsetY,
				0);
	}
}
