/*
 * Moves a platform back and forth along a straight line. A kinematic Box2D body is driven at the
 * constant velocity dir, and its 3D model is moved with it. update adds speed × delta to dist;
 * once dist passes maxDist, the direction is reversed and dist restarts at zero. The model file is
 * chosen from the theme and the half-width (2, 4 or 8). updateParams lets the motion be
 * reconfigured and the platform moved at run time, and getParams serialises the motion values.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class MovingPlatform extends Entity {
	private String theme;
	Vector2 pos = new Vector2();
	/**
	 * The current velocity; it starts as (dx, dy) and flips sign at the end of each leg.
	 */
	Vector2 dir = new Vector2();
	/**
	 * The distance travelled since the last reversal.
	 */
	public float dist = 0;
	float maxDist = 0;
	/**
	 * The configured direction, kept separately from dir so getParams and updateParams see the
	 * original sign.
	 */
	private float dx;
	private float dy;
	private float offsetX, offsetY;
	public Fixture physicsFixture;
	public boolean isCarryPlayer = false;
	
	public MovingPlatform(PlatformerGame game, String theme, float halfWidth, float halfHeight, float x, float y, float dx, float dy, float maxDist) {
		super(game, Globals.TYPE_MOVING_PLATFORM, halfWidth, halfHeight);
		this.theme = theme;
		dir.x = dx;
		dir.y = dy;
		this.maxDist = maxDist;
		this.dx = dx;
		this.dy = dy;
		yOffsetCentre = 0;
		BodyDef def = new BodyDef();
		// A kinematic body moves only by its set velocity; forces and collisions do not push it.
		def.type = BodyDef.BodyType.KinematicBody;
		Body box = game.gameWorld.getWorld().createBody(def);
		PolygonShape poly = new PolygonShape();
		poly.setAsBox(halfWidth, halfHeight);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 1;
		fd.friction = 0.3f;
		fd.filter.categoryBits = (short) filterType;
		fd.filter.maskBits = 95;
		box.createFixture(fd);
		poly.dispose();
		box.setBullet(false);
		box.setTransform(x, y, 0);
		setOriginalPos(x, y);
		box.setFixedRotation(true);

		setBody(box);
		getBody().setUserData(this);
		// The body's only fixture is tagged with the string "mp" so fixture-level contact code can
		// recognise a platform.
		physicsFixture = body.getFixtureList().get(0);
		physicsFixture.setUserData("mp");
		Matrix4 xForm = new Matrix4();
		offsetX = game.worldFactor * game.hWorldWidth;
		offsetY = game.worldFactor * game.hWorldHeight + game.worldFactor * yOffsetCentre;
		// Unlike the bosses, this first transform already subtracts the render offsets. The body
		// is at its spawn point here, so the model starts in place.
		xForm.setToTranslation((getBody().getPosition().x* game.worldFactor) - (offsetX), (game.worldFactor * getBody().getPosition().y) - offsetY, 0);
		Model model = null;
		// Half-width 2, 4 or 8 selects the plat1, plat2 or plat4 file for the theme; any other
		// half-width leaves model null.
		if (halfWidth == 2.0f) model = game.getAssets().assetManager.get("data/plat1_" + theme + "145.g3db", Model.class);
		else if (halfWidth == 4.0f) model = game.getAssets().assetManager.get("data/plat2_" + theme + "145.g3db", Model.class);
		else if (halfWidth == 8.0f) model = game.getAssets().assetManager.get("data/plat4_" + theme + "145.g3db", Model.class);
		renderObject = new RenderObject(game, model, xForm, false, false, 0, "");
		// Removes the specular colour from the first material.
		renderObject.modelInstance.materials.get(0).remove(ColorAttribute.Specular);
		for (int j = 0; j < renderObject.modelInstance.nodes.size; j++) {
			// Every node is scaled by 4·worldFactor on all axes; calculateTransforms and
			// reCalculateRadius then update the transforms and the bounding radius for the new
			// size.
			renderObject.modelInstance.nodes.get(j).scale.set(4.0f*game.worldFactor, 4.0f*game.worldFactor, 4.0f*game.worldFactor);
		}
		renderObject.modelInstance.calculateTransforms();
		renderObject.reCalculateRadius();
		game.gameWorldScreen.getRenderObjects().add(renderObject);
	}

	@Override
	public String getParams() {
		// Gives the original motion values as comma-separated text, for example dx = 0, dy = 2,
		// maxDist = 6 gives "0.0,2.0,6.0".
		return dx + "," + dy + "," + maxDist;
	}

	@Override
	public void update(float delta) {
		// With dir (0,2) and maxDist 6, dist passes 6 after about 3 s. Resetting dist to 0
		// discards any overshoot from the last frame, so a leg can run slightly past maxDist.
		dist += dir.len()*delta;
		if (dist > maxDist) {
			dir.scl(-1);
			dist = 0;
		}
		// The velocity is set again on every frame, so the body keeps moving at |dir| even after
		// contacts.
		getBody().setLinearVelocity(dir);
		renderObject.modelInstance.transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - (offsetX), (getBody().getPosition().y * game.worldFactor)-offsetY, 0);
	}

	public AnimationController getAnimationCtrl() {
		return renderObject.animationCtrl;
	}

	public AnimationController.AnimationListener getAnimationListener() {
		return renderObject.animListener;
	}

	public float getOffsetX() { return offsetX; }
	public float getOffsetY() { return offsetY; }

	@Override
	public void setFacing(int face) {
		facing = face;
	}

	/**
	 * Restores dir to the given (dx, dy), so motion restarts forward from the new position with
	 * dist at zero.
	 */
	public void updateParams(float dx, float dy, float max, float x, float y) {
		this.dx = dx;
		this.dy = dy;
		dir.x = dx;
		dir.y = dy;
		this.maxDist = max;
		setOriginalPos(x, y);
		getBody().setTransform(x, y, 0);
		dist = 0;
	}
}
