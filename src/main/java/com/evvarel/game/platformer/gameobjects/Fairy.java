/*
 * Builds a static, player-only sensor with an animated model, and opens a conversation the first
 * time the player touches it. The constructor creates the Box2D body and registers a looping
 * render object with the game screen. It then moves the body to its start point and lines the
 * model up with it. onTouch hands input to the conversation controller, passing the level,
 * startStage and this fairy. update keeps the model placed behind the play plane and turned each
 * frame, and getParams saves startStage.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.controller.ControllerManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Fairy extends Entity
{
	
	private static final float WIDTH = 4.0f;
	private static final float HEIGHT = 3.0f;
	
	
	/**
	 * Counts every touch, including those past maxTouches. Only touches 1 to maxTouches start a
	 * conversation, so with the default of 1 the fairy speaks once.
	 */
	protected int touches = 0;
	protected int maxTouches = 1;

	// Object states \\
	private static final int IDLE = 0;
	private static final int INIT = 1;
	private static final int ACTIVE = 2;
	private static final int END = 3;
	private float stateTimer;
	private int state = IDLE;
	
	private int startStage;
	
	public Fixture sensorFixture;
	protected float offsetX;
	protected float offsetY;
	

	public Fairy(PlatformerGame game, float xPos, float yPos, int startStage) 
	{
		super(game, Globals.TYPE_SENSOR, WIDTH, HEIGHT);
		objectType = Globals.ID_FAIRY;
		deathMaxTime = 2;
		

		
		this.startStage = startStage;
		// create body
		
		yOffsetCentre = 0;
		
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;
		Body box = game.gameWorld.getWorld().createBody(def);
			
		PolygonShape poly = new PolygonShape();
		// setAsBox takes half-extents, so the sensor spans twice width by twice height.
		poly.setAsBox(width, height);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 0.0f;
		fd.friction = 0.0f;
		fd.restitution = 0.0f;
		fd.isSensor = true;
		fd.filter.categoryBits = (short)(filterType);
		// The mask allows only the player category, so no other object type produces contacts with
		// this sensor.
		fd.filter.maskBits = Globals.TYPE_PLAYER;
		sensorFixture = box.createFixture(fd);
		poly.dispose();
		
		box.setFixedRotation(true);
		setBody(box);
		getBody().setUserData(this);
	
		Matrix4 xForm = new Matrix4();
		// Half the world size in render units; subtracting it centres world coordinates on the
		// screen origin. For example, worldFactor 10, hWorldWidth 20 and body x 25 give 250 - 200
		// = 50.
		offsetX = game.worldFactor * game.hWorldWidth;
		offsetY = (game.worldFactor * game.hWorldHeight) + (game.worldFactor * yOffsetCentre);
		// The body is still at the default origin here, so this translation is replaced once the
		// body has been moved to xPos, yPos below.
		xForm.setToTranslation(getBody().getPosition().x * game.worldFactor, (getBody().getPosition().y  * game.worldFactor) - ((game.worldFactor * game.worldHeight) * 0.5f), 0);
		renderObject = new RenderObject(game, "nymph", "nymph", xForm, true, true, 0, "");
		// A loop count of -1 plays the clip indefinitely, with a 0.3 second blend-in.
		renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);
		game.gameWorldScreen.getRenderObjects().add(renderObject);
		System.out.println("adding sensor model");
		
		getBody().setTransform(xPos, yPos, 0);
		setOriginalPos(xPos, yPos);
		
		renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX, getBody().getPosition().y * game.worldFactor - offsetY, 0);
		

	}
	
	public AnimationController getAnimationCtrl()
	{
		return renderObject.animationCtrl;
	}
	
	public AnimationController.AnimationListener getAnimationListener()
	{
		return renderObject.animListener;
	}

	
	public void setStartStage(int startStage)
	{
		this.startStage = startStage;
	}
	
	@Override
	public String getParams()
	{	
		// Saves only startStage, for example stage 3 becomes "3".
		return "" + startStage;
	}
	
	@Override
	public void onTouch()
	{
		touches++;
		if (touches <= maxTouches) {
			System.out.println("touching: " + touches);
			
			if (game.getCtrlManager() != null) game.getCtrlManager().setState(ControllerManager.FAIRY_CONVERSATION);
			game.gameWorldScreen.getController().stopAllActions();

			game.playSFX(game.getAssets().sfxFairy1);
			// Input moves to the conversation controller, and the player's running actions were
			// stopped just before. Key presses during the dialogue therefore no longer drive the
			// player.
			Gdx.input.setInputProcessor(game.gameWorldScreen.getConversationCtrl());
			game.gameWorldScreen.getConversationCtrl().init(game.gameWorld.level, startStage, this);
			game.gameWorldScreen.getUiStage().startConversation();
		}
	}

	@Override
	public void update(float delta)
	{
		super.update(delta);	
		// Rebuilds the transform from the body position every frame at depth -150. The rotation
		// must follow setToTranslation, because that call resets any earlier rotation.
		renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX, getBody().getPosition().y * game.worldFactor - offsetY, -150);
		renderObject.modelInstance.transform.rotate(Vector3.Y, -45);
	}

	public float getOffsetX()
	{
		return offsetX;
	}

	
	public float getOffsetY()
	{
		return offsetY;
	}
	
	@Override
	public void setFacing(int f)
	{
		facing = f;
	}
			
}
