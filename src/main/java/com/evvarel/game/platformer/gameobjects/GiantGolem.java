/*
 * A golem boss is built here: a dynamic Box2D box, a BossSensor placed to its left, a Fence to its
 * right and an animated blue_golem model, all in the constructor. Each frame, update runs the
 * GiantGolemAI while the golem is alive, or tells it the golem is dead, then moves the model to
 * the body's position and turns it to face the current direction. Hits pass through onDamage,
 * which pushes the body back, lowers health and, at zero or below, calls onDestroy. onDestroy
 * plays the death animation, triggers the fence and restores the chapter music.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Assets;
import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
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

public class GiantGolem extends Entity {
	public Fixture physicsFixture;
	
	private BossSensor sensor;
	private Fence fence;
	private float offsetX;
	private float offsetY;
	
	public GiantGolem(PlatformerGame game, String modelName, float xPos, float yPos, int hp) {
		super(game, Globals.TYPE_ENEMY, 1.75f, 2.75f);
		
		objectType = Globals.ID_BOSS_GIANT_GOLEM;
		
		health = hp;
		
		final String golemName = "blue_golem";
		
		// Feeds offsetY below, so the model is drawn lower than the body centre by worldFactor *
		// yOffsetCentre.
		yOffsetCentre = height - 1.1f; // makes body x ft higher than ground level
		
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;

		Body box = game.gameWorld.getWorld().createBody(def);

		// make the shape for the fixture
		PolygonShape poly = new PolygonShape();
		// Box2D's setAsBox takes half sizes, so the collision box spans twice width by twice
		// height.
		poly.setAsBox(width, height);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 1f;
		fd.friction = 0.5f;
		fd.filter.categoryBits = Globals.TYPE_ENEMY;
		fd.filter.maskBits = Globals.TYPE_GROUP_ALL;
		physicsFixture = box.createFixture(fd);

		// Box2D copies the shape into the fixture, so it can be disposed once the fixture exists.
		poly.dispose();

		// The sensor sits 12 units left of the golem, or 8 when the UI ratio is under 1.5; for
		// example, at ratio 1.33 and xPos 100 it is placed at x 92.
		float sensorX = 12f;
		if ( game.gameWorldScreen.getUiStage().actualRatio < 1.5f ) {
			sensorX = 8f;
		}

		sensor = new BossSensor(game, this, xPos - sensorX, yPos);
		game.gameWorld.enteties.add(sensor);

		// The fence sits 10 units right of and 1.5 below the golem, and is marked ID_IGNORE;
		// onDestroy calls its onTrigger.
		fence = new Fence(game, "fence_4", Fence.DOWN, xPos + 10f, yPos - 1.5f);
		fence.objectType = Globals.ID_IGNORE;
		game.gameWorld.enteties.add(fence);

		// finish physics setup
		box.setFixedRotation(true);
		setBody(box);
		getBody().setUserData(this);

		// make the model, to render this object
		Matrix4 xForm = new Matrix4();
		
		// offset is used to center object
		offsetX = game.worldFactor * game.hWorldWidth;
		// Subtracted from the scaled body position in update, so the model lines up with the body
		// in render space.
		offsetY = game.worldFactor * game.hWorldHeight + game.worldFactor * yOffsetCentre;

		// The body is still at its default origin here, because setTransform runs later; update
		// replaces this transform every frame.
		xForm.setToTranslation(getBody().getPosition().x * game.worldFactor,
				(game.worldFactor * getBody().getPosition().y) - (game.worldFactor * game.worldHeight * .5f), 0f);
		renderObject = new RenderObject(game, golemName, golemName, xForm, true, true, 0, "");
		// A loop count of -1 plays the idle clip forever, blending in over 0.3 seconds.
		renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);
		
		game.gameWorldScreen.getRenderObjects().add(renderObject);

		// set the traslations, to place the object in the world
		getBody().setTransform(xPos, yPos, 0f);
		setOriginalPos(xPos, yPos);
		
		// The ai field must be set before update or setActive runs, because setActive uses it
		// without a null check.
		addAI(new GiantGolemAI(game, this, 3f, 0f, 12f, 3f));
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
	
		// The AI is stepped only while alive; once the state is dead, setAsDead is called on every
		// frame instead.
		if ( ai != null && getState() != Globals.STATE_DEAD ) {
			ai.update(delta);
		}
		if ( ai != null && getState() == Globals.STATE_DEAD ) {
			ai.setAsDead();
		}		

		// position this renderObject to match the body of this entity
		renderObject.modelInstance.transform.setToTranslation(
				(getBody().getPosition().x * game.worldFactor) - offsetX,
				(getBody().getPosition().y * game.worldFactor) - offsetY, 0f);
		
		// rotate the model, if required, to face the correct direction
		if ( facing == Globals.FACING_RIGHT ) {
			// setToTranslation above resets the matrix each frame, so this turn is applied fresh
			// and never builds up.
			renderObject.modelInstance.transform.rotate(Vector3.Y, 90f);
		} else if ( facing == Globals.FACING_LEFT ) {
			renderObject.modelInstance.transform.rotate(Vector3.Y, -90f);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Plays once at double speed with no listener.
		getAnimationCtrl().animate("death", 1, 2f, null, 0.1f);
		game.playSFX(game.getAssets().sfxGolemDie);
		
		fence.onTrigger();

		// The chapter number is used 1-based, so progress.chapter must be at least 1 or the array
		// index goes out of range.
		game.playMusic(Assets.MUSIC_CHAPTERS[game.progress.chapter-1]);
	}
	
	@Override
	public void onDamage(Fixture fixture, Vector2 normal, Vector2 point, float amount) {
		// A hit counts only while immuneTimer is negative and the golem is active; resetting it to
		// immuneMaxTime below ignores further hits until it is negative again.
		if( immuneTimer < 0 && getState() == Globals.STATE_ACTIVE ) {
			System.out.println("mass=" + getBody().getMass());
			// Vector2.scl changes normal in place, giving an impulse against the normal of 5 times
			// the body's mass times the normal's length.
			getBody().applyLinearImpulse( normal.scl(-getBody().getMass()*5f) , point, true );

			// The float result is cut toward zero: health 10 hit for 2.5 becomes 7.
			health = (int) (health - amount);
			immuneTimer = immuneMaxTime;

			// Attack and cast clips are not cut off by the damage reaction.
			if ( !getAnimationCtrl().current.animation.id.equalsIgnoreCase("attack") 
					&& !getAnimationCtrl().current.animation.id.equalsIgnoreCase("cast") ) {
				// Plays once at double speed, passing the render object's listener.
				getAnimationCtrl().animate("damage", 1, 2f, getAnimationListener(), 0.1f);
			}

			game.playSFX(game.getAssets().sfxHit1);

			doDmgFlash();
			
			// Overkill also counts, so health -3 destroys the golem.
			if ( health <= 0 ) {
				onDestroy();
			}
		}
	}
	
	/**
	 * Passes state 0 to the AI that the constructor installs.
	 */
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
