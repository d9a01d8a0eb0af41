/*
 * Ground builds a static block of terrain from its half sizes and a theme: a fixed-rotation Box2D
 * box at x, y and a scaled model picked by size. The model file comes from the asset manager,
 * chosen first by halfHeight 8 and then by halfWidth 2, 4, 8 or 16, with any other width falling
 * back to the ground2 model. Subclasses only pass fixed sizes and a theme and set objectType. The
 * body never moves, so update does nothing, and updateRenderObject just places the model at the
 * body's position less the centring offsets.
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

public class Ground extends Entity {
	public Fixture playerPhysicsFixture;
	
	private float offsetX;
	private float offsetY;
	
	public Ground(PlatformerGame game, String theme, float halfWidth, float halfHeight, float x, float y) {
		super(game, Globals.TYPE_STATIC, halfWidth, halfHeight);
		
		yOffsetCentre = 0f; // makes body x ft higher than ground level
		
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;

		Body box = game.gameWorld.getWorld().createBody(def);

		// make the shape for the fixture
		PolygonShape poly = new PolygonShape();
		// Box2D treats these as half sizes, so halfWidth 4 gives a box 8 units wide.
		poly.setAsBox(halfWidth, halfHeight);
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
		
		// Records the spawn point while the body is being placed.
		setOriginalPos(x, y);

		box.setFixedRotation(true);

		setBody(box);
		getBody().setUserData(this);
		
		// The box has exactly one fixture, so index 0 is always it.
		playerPhysicsFixture = body.getFixtureList().get(0); // this single fixture, is the main player hit fixture	
				
		// make the model, to render this object
		Matrix4 xForm = new Matrix4();
		
		// offset is used to center object
		offsetX = game.worldFactor * game.hWorldWidth;
		// With yOffsetCentre 0, the vertical offset is the scaled half world height alone.
		offsetY = game.worldFactor * game.hWorldHeight + game.worldFactor * yOffsetCentre;

		xForm.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX,
				(game.worldFactor * getBody().getPosition().y - offsetY), 0f);
		
		Model model;
		// halfHeight 8 is checked first, so a 4-by-8 block uses the double model; for example,
		// theme grass gives data/ground2_double_grass145.g3db. The model must already be loaded,
		// because AssetManager.get fails for an asset that is not loaded.
		if ( halfHeight == 8f ) {
			model = game.getAssets().assetManager.get("data/ground2_double_" + theme + "145.g3db", Model.class);
		} else if ( halfWidth == 2f ) {
			model = game.getAssets().assetManager.get("data/ground1_" + theme + "145.g3db", Model.class);
		} else if ( halfWidth == 4f ) {
			model = game.getAssets().assetManager.get("data/ground2_" + theme + "145.g3db", Model.class);
		} else if ( halfWidth == 8f ) {
			model = game.getAssets().assetManager.get("data/ground4_" + theme + "145.g3db", Model.class);
		} else if ( halfWidth == 16f ) {
			model = game.getAssets().assetManager.get("data/ground8_" + theme + "145.g3db", Model.class);
		} else {
			model = game.getAssets().assetManager.get("data/ground2_" + theme + "145.g3db", Model.class);
		}
		
		renderObject = new RenderObject(game, model, xForm, false, false, 0, "");
		// Only the first material loses its specular attribute.
		renderObject.modelInstance.materials.get(0).remove(ColorAttribute.Specular);
		for ( int j = 0; j < renderObject.modelInstance.nodes.size; j++ ) {
			// Each node is scaled by 4 times worldFactor; with worldFactor 0.5, that is a scale of
			// 2 on every axis.
			renderObject.modelInstance.nodes.get(j).scale.set(4f * game.worldFactor, 4f * game.worldFactor, 4f * game.worldFactor);
		}
		// Node scales only affect the model after calculateTransforms, so this must follow the
		// loop and run before reCalculateRadius.
		renderObject.modelInstance.calculateTransforms();
		renderObject.reCalculateRadius();
		
		
		game.gameWorldScreen.getRenderObjects().add(renderObject);

	}
	
	/**
	 * A static body never moves, so there is nothing to step each frame.
	 */
	@Override
	public void update(float delta) {
		
	}
	
	@Override
	public void updateRenderObject() {
		// position this renderObject to match the body of this entity
		getRenderObject().transform.setToTranslation(
						(getBody().getPosition().x * game.worldFactor) - offsetX,
						(game.worldFactor * getBody().getPosition().y) - offsetY, 0f);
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
		
}
