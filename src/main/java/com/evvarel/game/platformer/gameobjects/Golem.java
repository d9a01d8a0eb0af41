/*
 * A golem boss is built here: a dynamic Box2D box, a BossSensor to its left, a Fence 16 units to
 * its right and an animated model named by modelName. Construction wires these into the game world
 * and attaches a GolemAI. Each frame, update steps the AI until the golem is dead and then keeps
 * the model on the body, turned to face left or right. onDamage knocks the body back, subtracts
 * health and calls onDestroy once health reaches zero, which plays the death clip, triggers the
 * fence and switches back to chapter music.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Assets;
import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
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

public class Golem extends Entity {
	public Fixture physicsFixture;
	
	private BossSensor sensor;
	private Fence fence;
	private float offsetX;
	private float offsetY;
	
	public Golem(PlatformerGame game, String modelName, float xPos, float yPos, int hp) {
		super(game, Globals.TYPE_ENEMY, 1f, 2f);
		
		objectType = Globals.ID_BOSS_GOLEM;
		
		health = hp;
		
		// Used in offsetY below, so the model is drawn worldFactor * yOffsetCentre lower than the
		// body centre.
		yOffsetCentre = height - 0.45f; // makes body x ft higher than ground level
		
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;

		Body box = game.gameWorld.getWorld().createBody(def);

		// make the shape for the fixture
		PolygonShape poly = new PolygonShape();
		// setAsBox takes half sizes, so the box is twice width wide and twice height tall.
		poly.setAsBox(width, height);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 1f;
		fd.friction = 0.5f;
		fd.filter.categoryBits = Globals.TYPE_ENEMY;
		fd.filter.maskBits = Globals.TYPE_GROUP_ALL;
		physicsFixture = box.createFixture(fd);

		// The fixture holds its own copy of the shape, so disposing it here is allowed.
		poly.dispose();

		// Sensor distance is 12 units left of xPos, or 8 when the UI ratio is below 1.5; with
		// ratio 1.25 and xPos 40, the sensor is placed at x 32.
		float sensorX = 12f;
		if ( game.gameWorldScreen.getUiStage().actualRatio < 1.5f ) {
			sensorX = 8f;
		}

		sensor = new BossSensor(game, this, xPos - sensorX, yPos);
		game.gameWorld.enteties.add(sensor);

		// The fence goes 16 units right and 0.75 below the golem, typed ID_IGNORE, and is
		// triggered from onDestroy.
		fence = new Fence(game, "fence_4", Fence.DOWN, xPos + 16f, yPos - 0.75f);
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
		// Both offsets are subtracted from the scaled body position in update to centre the model
		// on the body.
		offsetY = game.worldFactor * game.hWorldHeight + game.worldFactor * yOffsetCentre;

		// Built while the body is still at the origin; the first update overwrites it from the
		// real position.
		xForm.setToTranslation(getBody().getPosition().x * game.worldFactor,
				(game.worldFactor * getBody().getPosition().y) - (game.worldFactor * game.worldHeight * .5f), 0f);
		renderObject = new RenderObject(game, modelName, modelName, xForm, true, true, 0, "");
		// Loop count -1 repeats the idle clip forever, with a 0.3 second blend.
		renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);
		
		game.gameWorldScreen.getRenderObjects().add(renderObject);

		// set the traslations, to place the object in the world
		getBody().setTransform(xPos, yPos, 0f);
		setOriginalPos(xPos, yPos);
		
		addAI(new GolemAI(game, this, 3f, 0f, 12f, 3f));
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
	
		// The AI steps while the golem is alive; once dead, setAsDead is called again every frame.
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
			// The translation above rebuilds the matrix, so this ±90 degree turn never accumulates
			// across frames.
			renderObject.modelInstance.transform.rotate(Vector3.Y, 90f);
		} else if ( facing == Globals.FACING_LEFT ) {
			renderObject.modelInstance.transform.rotate(Vector3.Y, -90f);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		getAnimationCtrl().animate("death", 1, 2f, null, 0.1f);
		game.playSFX(game.getAssets().sfxGolemDie);
		
		fence.onTrigger();
		
		// progress.chapter is read as 1-based; a value of 0 would index -1.
		game.playMusic(Assets.MUSIC_CHAPTERS[game.progress.chapter-1]);
	}
	
	@Override
	public void onDamage(Fixture fixture, Vector2 normal, Vector2 point, float amount) {
		// Hits are ignored unless immuneTimer is below zero and the state is active; immuneTimer
		// is then set to immuneMaxTime.
		if( immuneTimer < 0 && getState() == Globals.STATE_ACTIVE ) {
			System.out.println("mass=" + getBody().getMass());
			// scl scales normal in place, pushing the body against the hit normal with an impulse
			// of 5 times its mass times the normal's length.
			getBody().applyLinearImpulse( normal.scl(-getBody().getMass()*5f) , point, true );

			// The int cast truncates, so 8 health minus 1.5 leaves 6.
			health = (int) (health - amount);
			immuneTimer = immuneMaxTime;

			// The damage clip does not interrupt an attack or cast in progress.
			if ( !getAnimationCtrl().current.animation.id.equalsIgnoreCase("attack") 
					&& !getAnimationCtrl().current.animation.id.equalsIgnoreCase("cast") ) {
				getAnimationCtrl().animate("damage", 1, 2f, getAnimationListener(), 0.1f);
			}

			game.playSFX(game.getAssets().sfxHit1);

			doDmgFlash();

			if ( health <= 0 ) {
				onDestroy();
			}
		}
	}
	
	/**
	 * Requires the GolemAI installed by the constructor; it passes state 0.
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

	public void addAI(GolemAI ai) {
		this.ai = ai;
	}
}
