/*
 * Runs an ice orchid boss. The structure matches the ice guardian: a dynamic box body, a
 * BossSensor placed to the left, a Fence placed 9 units to the right, and a 3D model synced to the
 * body on every update. The model's nodes are enlarged by 1.5 at creation. Every accepted hit
 * reduces health, whichever fixture is struck. onDestroy plays the death clip and triggers the
 * fence. setActive puts the AI into state 0, so the AI's own update runs from that state.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.BloodOrchidAI;
import com.evvarel.game.platformer.ai.GolemAI;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class IceOrchid extends Entity {

	private float offsetX, offsetY;
	public Fixture physicsFixture;
	private BossSensor sensor;
	private Fence fence;

	
	public IceOrchid(PlatformerGame game, String name, float x, float y, int health) {
		// The immunity duration is not set here, so this boss uses the inherited immuneMaxTime.
		super(game, Globals.TYPE_ENEMY, 1.25f, 2.0f);
		objectType = Globals.ID_BOSS_ICE_ORCHID;
		this.health = health;
		deathMaxTime = 6.0f;
		// The model reference point is raised by the full height; it is folded into offsetY.
		yOffsetCentre = height;
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		Body box = game.gameWorld.getWorld().createBody(def);
		PolygonShape poly = new PolygonShape();
		poly.setAsBox(width, height);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 3;
		fd.friction = 0.9f;
		fd.filter.categoryBits = Globals.TYPE_ENEMY;
		fd.filter.maskBits = Globals.TYPE_GROUP_ALL;
		physicsFixture = box.createFixture(fd);
		poly.dispose();
		float offset = 11.0f;
		// On screens with an aspect ratio below 1.5 the sensor is placed 9 units left instead of
		// 11. For example, with x = 50 it sits at 41 instead of 39.
		if(game.gameWorldScreen.getUiStage().actualRatio < 1.5f) offset = 9.0f;
		sensor = new BossSensor(game, this, x-offset, y);
		sensor.objectType = Globals.ID_IGNORE;
		game.gameWorld.enteties.add(sensor);
		fence = new Fence(game, "fence_4", Fence.DOWN, x + 9.0f, y - 0.5f);
		fence.objectType = Globals.ID_IGNORE;
		game.gameWorld.enteties.add(fence);

		box.setFixedRotation(true);
		setBody(box);
		getBody().setUserData(this);

		Matrix4 xForm = new Matrix4();
		offsetX = game.worldFactor * game.hWorldWidth;
		offsetY = game.worldFactor * game.hWorldHeight + game.worldFactor * yOffsetCentre;
		xForm.setToTranslation((getBody().getPosition().x* game.worldFactor), (game.worldFactor * getBody().getPosition().y) - (game.worldFactor*game.worldHeight*0.5f), 0);
		renderObject = new RenderObject(game, name, name, xForm, true, true, 0, "");
		for (int j = 0; j < renderObject.modelInstance.nodes.size; j++) {
			// Changing node scale has no visible effect until calculateTransforms below rebuilds
			// the node transforms.
			renderObject.modelInstance.nodes.get(j).scale.set(1.5f, 1.5f, 1.5f);
		}
		renderObject.modelInstance.calculateTransforms();
		renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);
		game.gameWorldScreen.getRenderObjects().add(renderObject);
		// The body is moved to the spawn point only after the model exists, so the xForm above was
		// built from the origin.
		getBody().setTransform(x, y, 0);
		setOriginalPos(x, y);
		this.addAI(new BloodOrchidAI(game, this, 6, 0, 4.0f));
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
		// The AI is stepped only while the boss is not dead; after death, setAsDead is called on
		// every frame instead.
		if (ai != null && getState() != Globals.STATE_DEAD) ai.update(delta);
		if (ai != null && getState() == Globals.STATE_DEAD) ai.setAsDead();
		// setToTranslation resets the matrix, which is why the facing rotation is applied again on
		// every frame.
		renderObject.modelInstance.transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, ((getBody().getPosition().y) * game.worldFactor)-offsetY, 0);
		if (facing == Globals.FACING_RIGHT) renderObject.modelInstance.transform.rotate(Vector3.Y, 90);
		else if (facing == Globals.FACING_LEFT) renderObject.modelInstance.transform.rotate(Vector3.Y, -90);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getAnimationCtrl().animate("death", 1, 2.0f, null, 0.1f);
		fence.onTrigger();
	}

	@Override
	public void onDamage(Fixture fixture, Vector2 normal, Vector2 point, float damage) {
		if (immuneTimer < 0 && getState() == Globals.STATE_ACTIVE) {
			// Do damage
			System.out.println("mass=" + getBody().getMass());
			// scl mutates the passed normal. The impulse is -5·mass along it, pushing the boss
			// away from the hit.
			getBody().applyLinearImpulse(normal.scl(-getBody().getMass()*5f),point,true);
			// Unlike the guardian, damage applies regardless of which fixture was hit.
			health -= damage;
			immuneTimer = immuneMaxTime;
			// Damage feedback does not interrupt an attack or cast clip.
			if (!getAnimationCtrl().current.animation.id.equalsIgnoreCase("attack") && !getAnimationCtrl().current.animation.id.equalsIgnoreCase("cast")) getAnimationCtrl().animate("damage", 1, 2.0f, getAnimationListener(), 0.1f);
			game.playSFX(game.getAssets().sfxHit1);
			doDmgFlash();
			if (health <= 0) {
				onDestroy();
			}
		}
		
	}

	public void setActive() {
		// Called from outside to switch the AI into state 0.
		ai.setState(0);
	}

	public float getOffsetX() { return offsetX; }
	public float getOffsetY() { return offsetY; }

	/**
	 * Overload taking a GolemAI; it stores the AI in the inherited field.
	 */
	public void addAI(GolemAI ai) {
		this.ai = ai;
	}
}
