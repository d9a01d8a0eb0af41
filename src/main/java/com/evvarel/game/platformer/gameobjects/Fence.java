/*
 * Models a gate as a kinematic box that slides vertically once triggered and halts after
 * travelling one and a half times its height. The constructor sizes the box from the model name,
 * creates the body and a render object, and places both at the start position. onTrigger starts
 * the motion along direction. update adds up the distance covered each frame, zeroes the velocity
 * once it passes maxDist, and moves the model to follow the body. getParams saves the direction.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Fence  extends Entity
{
		
	protected float offsetX;
	protected float offsetY;
	
	
	private float dist;
	private float maxDist;
	
	private int direction;
	private boolean open;
	
	private float speed;
	
	private static final float WIDTH = 0.25f;
		
	public static final int UP = 1;
	public static final int DOWN = -1;

	
	
	public Fence(PlatformerGame game, String modelName, int direction, float xPos, float yPos)
	{
		super(game, Globals.TYPE_STATIC);
		initDimensions(modelName);
			
		this.direction = direction;
		objectType = Globals.ID_FENCE;
		deathMaxTime = 0;
		yOffsetCentre = 0;
		
		// Travel limit. For example, a fence_1 model (height 2.5) stops after more than 3.75
		// units, about 3.75 seconds at the default speed of 1.
		maxDist = height * 1.5f;
		speed = 1;
				
		// create body

		BodyDef def = new BodyDef();
		// Kinematic, so the fence moves only by the velocity set in onTrigger and is not pushed by
		// collisions.
		def.type = BodyDef.BodyType.KinematicBody;

		Body box = game.gameWorld.getWorld().createBody(def);
			
		PolygonShape poly = new PolygonShape();
		// The collision half-width is the constant 0.25, not the width from initDimensions; only
		// the half-height follows the model.
		poly.setAsBox(WIDTH, height);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 1.0f;
		fd.friction = 0.6f;
		fd.restitution = 0.35f;
		fd.filter.categoryBits = (short)(filterType);
		fd.filter.maskBits = Globals.TYPE_GROUP_ALL;
		box.createFixture(fd);
		
		poly.dispose(); 
		
		box.setTransform(xPos, yPos, 0);
		setBody(box);
		getBody().setUserData(this);
		   
		Matrix4 xForm = new Matrix4();
		offsetX = game.worldFactor * game.hWorldWidth;
		offsetY = (game.worldFactor * game.hWorldHeight) + (game.worldFactor * yOffsetCentre);
		
		
		xForm.setToTranslation(getBody().getPosition().x * game.worldFactor, (getBody().getPosition().y  * game.worldFactor) - ((game.worldFactor * game.worldHeight) * 0.5f), 0);
		renderObject = new RenderObject(game, modelName, modelName, xForm, true, false, 0, "");
		game.gameWorldScreen.getRenderObjects().add(renderObject);
		
		getBody().setTransform(xPos, yPos, 0);
		setOriginalPos(xPos, yPos);
			
		renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX, getBody().getPosition().y * game.worldFactor - offsetY, 0);
	}
	
	
	private void initDimensions(String name)
	{
		// The contains checks run in order, so a name holding several of these keys takes the
		// first match. Unknown names get a 0.5 by 0.5 box.
		if (name.contains("fence_1"))
		{
			width = 0.25f;
			height = 2.5f;
		}
		else if (name.contains("fence_2"))
		{
			width = 0.25f;
			height = 3.1f;
		}
		else if (name.contains("fence_4"))
		{
			width = 0.25f;
			height = 3.6f;

		}
		else
		{
			width = 0.5f;
			height = 0.5f;
		}
		yOffsetCentre = 0;

	}
	
	@Override
	public void update(float delta)
	{
		super.update(delta);	
		if (open)
		{
			// Distance is added up from speed rather than read from the body, so it assumes the
			// velocity has stayed at direction * speed since onTrigger.
			dist += speed * delta;
			if (dist > maxDist)
			{
				open = false;
				getBody().setLinearVelocity(0, 0);
			}

		}
		renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX, getBody().getPosition().y * game.worldFactor - offsetY, 0);	
		renderObject.modelInstance.calculateTransforms();		
	}
	
	@Override
	public String getParams()
	{	
		return "" + direction;
		
	}
	
	@Override
	public void onTrigger()
	{
		open = true;
		// UP (1) moves the body upward and DOWN (-1) moves it downward, at speed units per second.
		getBody().setLinearVelocity(0, direction * speed);
		
		
	}

	public float getSpeed()
	{
		return speed;
	}

	public void setSpeed(float speed)
	{
		this.speed = speed;
	}

			
}
