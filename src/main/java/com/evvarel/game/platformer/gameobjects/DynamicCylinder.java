/*
 * Makes a round physics prop: a dynamic Box2D circle whose render model follows the body's
 * position and rotation every update. Damage pushes it away from the hit and costs health, and at
 * zero or below it is destroyed with a dust effect; unlike DynamicBox it drops no collectible.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class DynamicCylinder extends Entity {

	private static final float WIDTH = 0.8f;
	private static final float HEIGHT = 0.8f;
	
	protected float offsetX;
	protected float offsetY;

	public DynamicCylinder(PlatformerGame game, String modelName, float xPos, float yPos, int life) {
		super(game, Globals.TYPE_DYMANIC, WIDTH, HEIGHT);
		// Only boulder models get new dimensions here; other models keep the values left by the
		// Entity constructor, which was given 0.8.
		initDimensions(modelName);

		this.health = life;
		this.deathMaxTime = 0;
		this.objectType = Globals.ID_DYNAMIC_CIRCLE;
		this.yOffsetCentre = 0.0f;

		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;

		Body box = game.gameWorld.getWorld().createBody(def);

		CircleShape circle = new CircleShape();
		// width serves as the radius, so a boulder with width 1.0 is 2 units across.
		circle.setRadius(this.width);

		FixtureDef fd = new FixtureDef();
		fd.shape = circle;
		fd.density = 1f;
		fd.friction = 0.5f;
		// Restitution 0.5 makes it bounce more than the crate's 0.15.
		fd.restitution = 0.5f;

		fd.filter.categoryBits = (short) this.filterType;
		fd.filter.maskBits = Globals.TYPE_GROUP_ALL;

		box.createFixture(fd);

		circle.dispose();

		setBody(box);
		getBody().setUserData(this);

		Matrix4 xForm = new Matrix4();
		offsetX = (game.worldFactor * game.hWorldWidth);
		offsetY = (game.worldFactor * game.hWorldHeight + (game.worldFactor * yOffsetCentre));

		xForm.setToTranslation(getBody().getPosition().x * game.worldFactor,
				(getBody().getPosition().y * game.worldFactor) - (game.worldFactor * game.worldHeight * 0.5f), 0);

		renderObject = new RenderObject(game, modelName, modelName, xForm, true, false, 0, "");
		game.gameWorldScreen.getRenderObjects().add(renderObject);

		getBody().setTransform(xPos, yPos, 0);
		setOriginalPos(xPos, yPos);
		
		// Angular damping slows the spin so a rolling body comes to rest instead of turning on
		// indefinitely.
		getBody().setAngularDamping(1.5f);

		renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX,
				getBody().getPosition().y * game.worldFactor - offsetY,
				0);
		
	}

	private void initDimensions(String modelName) {
		if(modelName.contains("boulder")) {
			this.width = 1.0f;
			this.height = 1.0f;
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);

		renderObject.modelInstance.transform.setToTranslation(
				getBody().getPosition().x * game.worldFactor - offsetX,
				getBody().getPosition().y * game.worldFactor - offsetY,
				0);

		// Box2D gives the angle in radians; converted to degrees, it rotates the model about Z
		// after the translation, so the model spins in place.
		renderObject.modelInstance.transform.rotate(Vector3.Z, Globals.RADTODEG * getBody().getAngle());
		
		renderObject.modelInstance.calculateTransforms();
	}

	@Override
	public void onDamage(Fixture fixture, Vector2 normal, Vector2 pos, float amount) {
		// Hits are ignored while immuneTimer is not negative or the state is not active; a hit
		// resets the timer to immuneMaxTime.
		if (immuneTimer < 0 && getState() == Globals.STATE_ACTIVE) {
			System.out.println("mass=" + getBody().getMass());
			// normal is scaled in place; the impulse pushes against the contact normal at five
			// times the mass, applied at the hit position.
			getBody().applyLinearImpulse(normal.scl(-getBody().getMass() * 5.0f), pos, true);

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
	}
}
