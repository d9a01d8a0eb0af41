/*
 * Places decorative scenery such as trees, stones, pickets, pillars and boxes as static bodies,
 * with models set at a chosen depth layer. The constructor derives the collision box, the vertical
 * model offset and the per-kind depth step from the model name, then builds the body and render
 * object. The model's depth is zOffset times zPos, and names containing "fence" or "barrel" are
 * turned 90 degrees. update does nothing, and updateRenderObject repeats the constructor's
 * placement from the current body position.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Foilage extends Entity
{
	protected float offsetX;
	protected float offsetY;
	
	/**
	 * Depth layer index, multiplied by zOffset. For example, layer 2 gives z 280 for most models,
	 * 304 for pickets and 260 for pillars.
	 */
	private int zPos;
	private float zOffset = 140;
	
	private float zOffsetPicket = 152;
	private float zOffsetPillar = 152 - 22;

	
	private String name;
	

	
	public Foilage(PlatformerGame game, String modelName, float xPos, float yPos, int zPos)
	{
		super(game, Globals.TYPE_FOILAGE);
		initDimensions(modelName);
			
		objectType = Globals.ID_FOILAGE;
		deathMaxTime = 0;
		this.zPos = zPos;
		name = modelName;

		
		// create body
		

		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;
		Body box = game.gameWorld.getWorld().createBody(def);
			
		PolygonShape poly = new PolygonShape();
		poly.setAsBox(width, height);
		FixtureDef fd = new FixtureDef();
		fd.shape = poly;
		fd.filter.categoryBits = (short)(filterType);
		// The mask allows contacts only with bodies in the foliage category.
		fd.filter.maskBits = Globals.TYPE_FOILAGE;
		box.createFixture(fd);
		
		poly.dispose(); 
		
		box.setTransform(xPos, yPos, 0);
		setBody(box);
		getBody().setUserData(this);
		   
		Matrix4 xForm = new Matrix4();
		offsetX = game.worldFactor * game.hWorldWidth;
		// yOffsetCentre comes from initDimensions, so most models are lowered by their half-height
		// in render units. Boxes use 0 and stay centred.
		offsetY = (game.worldFactor * game.hWorldHeight) + (game.worldFactor * yOffsetCentre);
		
		
		xForm.setToTranslation(getBody().getPosition().x * game.worldFactor, (getBody().getPosition().y  * game.worldFactor) - ((game.worldFactor * game.worldHeight) * 0.5f), 0);
		renderObject = new RenderObject(game, modelName, modelName, xForm, true, false, 0, "");
				
		game.gameWorldScreen.getRenderObjects().add(renderObject);
		
		getBody().setTransform(xPos, yPos, 0);
		setOriginalPos(xPos, yPos);
			
		renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX, getBody().getPosition().y * game.worldFactor - offsetY, zOffset * zPos);	
		
		// The rotation comes after setToTranslation, since that call resets the matrix, and it
		// turns the model about its own origin.
		if (name.contains("fence"))
		{
			renderObject.modelInstance.transform.rotate(Vector3.Y, 90);
		}
		else if (name.contains("barrel"))
		{
			renderObject.modelInstance.transform.rotate(Vector3.X, 90);
		}
	}
	
	
	private void initDimensions(String name)
	{
		// The first matching key wins, so a name containing both tree and stone gets tree
		// dimensions. Only picket and pillar change zOffset from the default of 140.
		if (name.contains("tree"))
		{
			width = 0.5f;
			height = 1.8f;
			yOffsetCentre = height;
		}
		else if (name.contains("stone"))
		{
			width = 0.85f;
			height = 1f;
			yOffsetCentre = height;
		}
		else if (name.contains("picket"))
		{
			width = 1.2f;
			height = 1f;
			zOffset = zOffsetPicket;
			yOffsetCentre = height;
		}
		else if (name.contains("pillar"))
		{
			width = 1f;
			height = 1.5f;
			zOffset = zOffsetPillar;
			yOffsetCentre = height;
		}
		else if (name.contains("box"))
		{
			width = 0.9f;
			height = 0.9f;
			yOffsetCentre = 0;
		}
		else
		{
			width = 0.75f;
			height = 0.75f;

			yOffsetCentre = height;
		}
	}
	
	@Override
	public String getParams()
	{	
		return "" + zPos;
		
	}
	
	@Override
	public void update(float delta)
	{
	}

	
	@Override
	public void updateRenderObject()
	{
		renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX, getBody().getPosition().y * game.worldFactor - offsetY, zOffset * zPos);	
		
		if (name.contains("fence"))
		{
			renderObject.modelInstance.transform.rotate(Vector3.Y, 90);
		}
		else if (name.contains("barrel"))
		{
			renderObject.modelInstance.transform.rotate(Vector3.X, 90);
		}
	}
			
}
