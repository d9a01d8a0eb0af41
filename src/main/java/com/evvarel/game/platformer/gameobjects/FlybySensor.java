/*
 * Acts as a one-shot trigger: when the player first enters it, it spawns a flying enemy at an
 * offset from the sensor and removes it after a set time. The constructor reads a comma-separated
 * params string into model name, spawn offset, lifetime and horizontal patrol value, then builds a
 * static sensor body. onTouch starts spawn and the active countdown. spawn builds the enemy with a
 * patrol AI on the application thread, and update destroys it once timer reaches duration.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.FlyPatrolAI;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class FlybySensor extends Entity
{
	private int startStage = 1;
	public Fixture sensorFixture;
	

	private Enemy flyByEnemy;

	private float timer = 0;

	private boolean active = false;
	protected int touches;
	protected int maxTouches;
	private int health;
	private String modelName;
	private float xOffset;
	private float yOffset;
	private float spawnX;
	private float spawnY;
	private float duration;
	private float dX;
	protected float offsetX;
	protected float offsetY;

	

	
	public FlybySensor(PlatformerGame game, float xPos, float yPos, int health, String params) 
	{
		super(game, Globals.TYPE_SENSOR, 1, 6);

		objectType = Globals.ID_FLYBY;
		// params must hold at least five comma-separated fields:
		// model,xOffset,yOffset,duration,dX. Fewer fields throw ArrayIndexOutOfBoundsException,
		// and non-numeric ones throw NumberFormatException.
		String parts [] = params.split(",");
		maxTouches = 1;
		this.health = 3;
		deathMaxTime = 0;
		this.modelName = parts[0];
		this.xOffset = Float.parseFloat(parts[1]);
		this.yOffset = Float.parseFloat(parts[2]);
		// The spawn point is relative to the sensor, for example xPos 10 with xOffset -4 spawns at
		// x 6.
		this.spawnX = xOffset + xPos;
		this.spawnY = yOffset + yPos;
		this.health = health;
		this.duration = Float.parseFloat(parts[3]);
		this.dX = Float.parseFloat(parts[4]);
		
		yOffsetCentre = height;
			
		
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;
		Body box = game.gameWorld.getWorld().createBody(def);
			
		PolygonShape poly = new PolygonShape();
		poly.setAsBox(width, height);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.density = 0.0f;
		fd.friction = 0.0f;
		fd.restitution = 0.0f;
		fd.isSensor = true;
		fd.filter.categoryBits = (short)(filterType);
		fd.filter.maskBits = Globals.TYPE_PLAYER;
		sensorFixture = box.createFixture(fd);
		poly.dispose();
		
	
		box.setTransform(xPos, yPos, 0);
		setOriginalPos(xPos, yPos);
		box.setFixedRotation(true);
		setBody(box);
		getBody().setUserData(this);
	

	}

	@Override
	public void onTouch()
	{
		touches++;
		if (touches <= maxTouches) {
			spawn();
			active = true;

		}
	}
	
	
	private void spawn()
	{
		// Enemy creation is deferred with postRunnable to a later frame on the render thread.
		// Box2D rejects body creation while the world is locked inside a step, and deferring
		// avoids that if onTouch is reached from a contact callback.
		Gdx.app.postRunnable(new Runnable()
		{		
			@Override
			public void run()
			{
				flyByEnemy = new Enemy(game, modelName, spawnX ,spawnY, health);
				flyByEnemy.objectType = Globals.ID_IGNORE;
				FlyPatrolAI ai = new FlyPatrolAI(game, flyByEnemy, dX, 0, 1000, 0);
				flyByEnemy.addAI(ai);
				game.gameWorld.addEntity(flyByEnemy);
			}
		});				
	}

	

	@Override
	public void update(float delta)
	{
		super.update(delta);
		
		if (active)
		{
			timer += delta;
			// The timer starts at the touch, not when the enemy appears, so duration 5 removes the
			// enemy five seconds after the first touch. The timer is never reset, so only one
			// cycle runs.
			if (timer >= duration)
			{
				flyByEnemy.setImmuneTimer(0);
				flyByEnemy.onDestroy();
				active = false;
			}
		}
	}
	


	@Override
	public String getParams()
	{	
		// Writes the same field order the constructor reads, without health, which the constructor
		// takes as a separate argument.
		return modelName + "," + xOffset + "," + yOffset + "," + duration + "," + dX;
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
	
	public int getStartStage()
	{
		return startStage;
	}

	
	public void setStartStage(int startStage)
	{
		this.startStage = startStage;
	}
	
					
}
