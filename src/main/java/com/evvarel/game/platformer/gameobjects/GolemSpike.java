/*
 * A stone spike is a kinematic Box2D box with a static stone_spike2 model that stays still until
 * init is called. init puts the body HEIGHT below the given point and starts an upward move.
 * update then drives the body up at VEL_UP and back down at VEL_DOWN, each leg ending once the
 * tracked distance passes maxDist, and keeps the model on the body while moving. After the
 * downward leg the spike stops and waits for the next init, so one instance can be reused.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class GolemSpike extends Entity {
	
	private static final int ACTIVE = 1;
	private static final float HEIGHT = 1.5f;
	private static final int INACTIVE = 0;
	private static final float VEL_DOWN = -4f;
	private static final float VEL_UP = 10f;
	private static final float WIDTH = 0.7f;
	
	/**
	 * Only ACTIVE makes update move the body and its model.
	 */
	private int moveState = INACTIVE;
	
	Vector2 pos = new Vector2();
	Vector2 dir = new Vector2();
	/**
	 * Distance covered in the current leg, reset to 0 whenever the leg changes.
	 */
	public float dist = 0f;
	float maxDist = 0f;
	
	public boolean isCarryPlayer = false;
	
	public Fixture physicsFixture;
	
	private float offsetX;
	private float offsetY;
	
	public GolemSpike(PlatformerGame game, float x, float y) {
		super(game, Globals.TYPE_ENEMY, WIDTH, HEIGHT);
		
		dir.x = 0f;
		dir.y = VEL_UP;
		
		// Both legs end after about 2.475 units: about 0.25 seconds up at 10 units per second,
		// then about 0.62 seconds down at 4.
		maxDist = 2.475f;
		
		yOffsetCentre = 0f; // makes body x ft higher than ground level
		
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.KinematicBody;

		Body box = game.gameWorld.getWorld().createBody(def);

		// make the shape for the fixture
		PolygonShape poly = new PolygonShape();
		// Box2D half sizes: the box is 1.4 wide and 3 tall.
		poly.setAsBox(WIDTH, HEIGHT);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 1f;
		fd.friction = 0.3f;
		fd.filter.categoryBits = (short) filterType;
		fd.filter.maskBits = 95;

		box.createFixture(fd);

		poly.dispose();

		box.setBullet(false);
		box.setTransform(x, y, 0f);

		box.setFixedRotation(true);

		setBody(box);
		getBody().setUserData(this);
		
		physicsFixture = body.getFixtureList().get(0);	

		// make the model, to render this object
		Matrix4 xForm = new Matrix4();
		
		// offset is used to center object
		offsetX = game.worldFactor * game.hWorldWidth;
		offsetY = game.worldFactor * game.hWorldHeight + game.worldFactor * yOffsetCentre;

		xForm.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX,
				(game.worldFactor * getBody().getPosition().y - offsetY), 0f);
		renderObject = new RenderObject(game, "stone_spike2", "stone_spike2", xForm, true, false, 0, "");
		
		game.gameWorldScreen.getRenderObjects().add(renderObject);
	}
	
	@Override
	public void update(float delta) {
		// While INACTIVE, nothing moves and the model stays where it was last placed.
		if ( moveState == ACTIVE ) {
			// move up first, then back down, then stop
			dist += dir.len() * delta;
			if ( dist > maxDist ) {
				// An up leg switches to down; a down leg sets the speed to 0 and goes INACTIVE.
				// Any overshoot past maxDist is dropped, because dist restarts at 0.
				if ( dir.y == VEL_UP ) {
					dir.y = VEL_DOWN;
				} else {
					dir.y = 0f;
					moveState = INACTIVE;
				}
				dist = 0f;
			}
			
			// The kinematic body moves at this velocity; setting it after the check means the
			// switching frame already uses the new speed.
			getBody().setLinearVelocity(dir);

			renderObject.modelInstance.transform.setToTranslation(
					(getBody().getPosition().x * game.worldFactor) - offsetX,
					(getBody().getPosition().y * game.worldFactor) - offsetY, 0f);
			
			// rotate the model, if required, to face the correct direction
			if ( getFacing() == Globals.FACING_RIGHT ) {
				// Right-facing spikes turn 180 degrees about Y; the translation above resets the
				// matrix, so the turn does not add up.
				renderObject.modelInstance.transform.rotate(Vector3.Y, 180f);
			}
		}
	}
	
	public AnimationController getAnimationCtrl() {
		return renderObject.animationCtrl;
	}
	
	public AnimationController.AnimationListener getAnimationListener() {
		return renderObject.animListener;
	}	
	
	public float getOffsetX() {
		return offsetX;
	}


	public float getOffsetY() {
		return offsetY;
	}

	@Override
	public void setFacing(int face) {
		facing = face;
	}
	
	public void init(int facing, float x, float y) {
		setFacing(facing);
		
		// start below the given position, so the spike rises out of the ground
		getBody().setTransform(x, y - HEIGHT, 0f);
		renderObject.modelInstance.transform.setToTranslation(
				(game.worldFactor * x) - offsetX,
				((y - HEIGHT) * game.worldFactor) - offsetY, 0f);
		
		// Resets the leg state so a finished or half-finished spike restarts its upward leg from
		// zero.
		dir.y = VEL_UP;
		moveState = ACTIVE;
		dist = 0f;
		
		System.out.println("spike init, x,y=" + getBody().getPosition());
	}
}
