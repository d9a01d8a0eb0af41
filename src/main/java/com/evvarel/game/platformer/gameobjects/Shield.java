/*
 * A kinematic circular body that follows a parent entity for a set time, turning as it goes,
 * collides only with enemies and is drawn with the "shield" model at half-alpha white. Each update
 * adds delta to a timer: at or past durationTime the shield is destroyed; otherwise the body snaps
 * to the parent's position and the model transform is rebuilt from the body. onDamage, when not
 * immune and active, pushes the body back, subtracts health, restarts immunity, plays a sound and
 * flashes, and destroys the shield at zero health.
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

public class Shield extends Entity {

	private Entity parent;
	private float durationTimer;
	private float durationTime;

	private final static float WIDTH = 1.75f;
	private final static float HEIGHT = 1.75f;
	protected float offsetX, offsetY; // due to model position

	public Shield(PlatformerGame game, Entity parent, float xPos, float yPos, float sMaxDuration) {
		super(game, Globals.TYPE_SHIELD, WIDTH, HEIGHT);
		this.health = 1;
		this.parent = parent;
		this.durationTime = sMaxDuration;
		this.deathMaxTime = 0f;
		this.objectType = 210;
		yOffsetCentre = 0.4f;
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.KinematicBody;
		Body box = game.gameWorld.getWorld().createBody(def);
		CircleShape circle = new CircleShape();
		// Uses the entity width as the circle's radius.
		circle.setRadius(width);
		FixtureDef fd = new FixtureDef();
		fd.shape = circle;
		fd.density = 1f;
		fd.friction = 0.5f;
		fd.restitution = 0.5f;
		fd.filter.categoryBits = (short) filterType;
		fd.filter.maskBits = Globals.TYPE_ENEMY;
		box.createFixture(fd);
		circle.dispose();
		setBody(box);
		getBody().setUserData(this);
		// 2D position is lower left so move up for model
		Matrix4 xForm = new Matrix4();
		this.offsetX = game.worldFactor * game.hWorldWidth; // compensate for centred
		// model
		this.offsetY = (game.worldFactor * game.hWorldHeight) + (game.worldFactor * yOffsetCentre);
		// Provisional translation for create(); it is replaced below once the body is placed.
		xForm.setToTranslation(getBody().getPosition().x * game.worldFactor,
				(getBody().getPosition().y * game.worldFactor)
						- (game.worldFactor * game.worldHeight * 0.5f),
				0);
		this.renderObject = new RenderObject(game, "shield", "shield", xForm, true, false,
				0, "");
		game.gameWorldScreen.getRenderObjects().add(this.renderObject);
		getBody().setTransform(xPos, yPos, 0);
		setOriginalPos(xPos, yPos);
		getBody().setAngularDamping(1.5f);
		this.renderObject.modelInstance.transform.setToTranslation(
				(getBody().getPosition().x * game.worldFactor) - this.offsetX,
				(getBody().getPosition().y * game.worldFactor) - this.offsetY,
				10.0f);
		this.changeColor(1f, 1f, 1f, 0.5f);
	}

	@Override
	public void update(float delta) {
		// super handles timers, flash etc and check for death
		super.update(delta);
		// remove the shield once its duration has passed, otherwise follow the parent and spin
		durationTimer += delta;
		// For example, with durationTime 3 the shield is destroyed on the first update at which
		// the summed deltas reach 3.
		if (durationTimer >= durationTime) {
			this.onDestroy();
		}
		else {
			// The angle is π × t / 2 radians, a quarter turn each second: t = 2 gives π, or 180
			// degrees.
			getBody().setTransform(parent.getBody().getTransform().getPosition(),
					(float) (Math.PI * durationTimer * 0.5));
			// 2D position is lower left so move up for model
			this.renderObject.modelInstance.transform.setToTranslation(
					(getBody().getPosition().x * game.worldFactor) - this.offsetX,
					(getBody().getPosition().y * game.worldFactor) - this.offsetY,
					10f);
			// The body angle is in radians and rotate() takes degrees, hence the conversion.
			this.renderObject.modelInstance.transform.rotate(Vector3.Z, Globals.RADTODEG * getBody().getAngle());
			this.renderObject.modelInstance.calculateTransforms();
		}
	}

	@Override
	public void onDamage(Fixture fixture, Vector2 normal, Vector2 point, float amount) {
		// A negative immuneTimer means immunity has run out; each hit restarts it at
		// immuneMaxTime.
		if (immuneTimer < 0 && getState() == Globals.STATE_ACTIVE) {
			System.out.println("mass=" + getBody().getMass());
			// scl changes the passed normal in place. The impulse is -mass × 5 along it, pushing
			// the body against the normal; for example, mass 2 gives -10 × normal.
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
	}

}
