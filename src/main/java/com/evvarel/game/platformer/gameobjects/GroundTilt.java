/*
 * Builds a static Box2D ground piece with a sloped top edge, plus a matching 3D model kept in line
 * with the body. The constructor creates the body and its one four-corner fixture and positions
 * it. It then picks a tilted or flat model from the width and slope and registers the render
 * object with the world screen. updateRenderObject recomputes the model translation from the body
 * position, using offsets that are fixed once in the constructor.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class GroundTilt extends Entity {

	/**
	 * The body's single fixture, read back from the fixture list after it is created.
	 */
	public Fixture 				playerPhysicsFixture;
	/**
	 * Together with offsetY, this is half the world width and height scaled by worldFactor; it is
	 * subtracted from scaled body coordinates to get render coordinates.
	 */
	private float              	offsetX;
	private float              	offsetY;

	public GroundTilt(PlatformerGame game, String theme, float objwidth, float objheight, float xpos, float ypos, float slope) {
		
		super(game, Globals.TYPE_STATIC, objwidth, objheight);
	    // Set to zero, so offsetY below is just the scaled half world height.
	    yOffsetCentre = 0; 
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		Body box = game.gameWorld.getWorld().createBody(bodyDef);
		PolygonShape poly = new PolygonShape();
		
		// left edge lowered and right edge raised by the slope
		float verts[] = new float[8];
		// objwidth and objheight act as half-extents, and slope shifts the two top corners in
		// opposite directions: for 4, 4 and slope 1 the top runs from y=3 at x=-4 to y=5 at x=4,
		// while slope -1.5 gives 5.5 falling to 2.5.
		verts[0] = -objwidth;
		verts[1] = objheight-slope;
		verts[2] = -objwidth;
		verts[3] = -objheight;
		verts[4] = objwidth;
		verts[5] = -objheight;
		verts[6] = objwidth;
		verts[7] = objheight+slope;
		poly.set(verts);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 1f;
		fd.friction = 0.3f;
		// The category comes from the filterType inherited from Entity; the mask is the fixed
		// value 95.
		fd.filter.categoryBits = (short)filterType;
		fd.filter.maskBits = 95;
		box.createFixture(fd);
		// Box2D copies the shape into the fixture, so the shape can be disposed once the fixture
		// exists.
		poly.dispose();
		box.setBullet(false);
		// The position is set before the render transform below reads it, so the model starts at
		// xpos, ypos.
		box.setTransform(xpos, ypos, 0);
		setOriginalPos(xpos, ypos);
		box.setFixedRotation(true);
		setBody(box);
		getBody().setUserData(this);
		playerPhysicsFixture = getBody().getFixtureList().get(0);
	
		Matrix4 xForm = new Matrix4();
		
		offsetX = game.worldFactor * game.hWorldWidth;
		offsetY = game.worldFactor * game.hWorldHeight + game.worldFactor * yOffsetCentre; 
		xForm.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);
		Model m;
		// A tilted model is used only for width 4 with one of these four exact slopes; any other
		// combination falls back to the flat model of the same theme. The exact float comparisons
		// match because the subclasses pass these same literals.
		if(objwidth==4f && slope==1) {
			m = game.getAssets().assetManager.get("data/ground2_"+theme+"145_tilt15.g3db", Model.class);
		}
		else if(objwidth==4f && slope==1.5f) {
			m = game.getAssets().assetManager.get("data/ground2_"+theme+"145_tilt30.g3db", Model.class);
		}
		else if(objwidth==4f && slope==-1f) {
			m = game.getAssets().assetManager.get("data/ground2_"+theme+"145_tilt85.g3db", Model.class);
		}
		else if(objwidth==4f && slope==-1.5f) {
			m = game.getAssets().assetManager.get("data/ground2_"+theme+"145_tilt60.g3db", Model.class);
		}
		else {
			m = game.getAssets().assetManager.get("data/ground2_"+theme+"145.g3db", Model.class);
		}
		renderObject = new RenderObject(game, m, xForm, false, false, 0, "");
		// Specular is removed from the first material only.
		renderObject.modelInstance.materials.get(0).remove(ColorAttribute.Specular);
		// Each node gets a uniform scale of 4 times worldFactor; calculateTransforms must run
		// afterwards for the new scales to take effect, and the radius is then recomputed from the
		// scaled result.
		for(int j=0; j<renderObject.modelInstance.nodes.size; j++) {
			renderObject.modelInstance.nodes.get(j).scale.set(4f * game.worldFactor, 4f * game.worldFactor, 4f * game.worldFactor);
		}
		renderObject.modelInstance.calculateTransforms();
		renderObject.reCalculateRadius();
		game.gameWorldScreen.getRenderObjects().add(renderObject);
	}

	/**
	 * A static piece has nothing to step each frame.
	 */
	public void update(float delta) {
		
	}
	
	/**
	 * Uses the same formula as the constructor's starting transform, so on a body that has not
	 * moved it leaves the model where it was.
	 */
	public void updateRenderObject() {
		getRenderObject().transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX , (game.worldFactor * getBody().getPosition().y) - offsetY, 0);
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

	/**
	 * Only stores the value; nothing in this class reads facing.
	 */
	@Override
	public void setFacing(int f) {
		facing = f;
	}
}
