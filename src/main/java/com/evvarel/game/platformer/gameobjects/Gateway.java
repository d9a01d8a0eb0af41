/*
 * Turns a Sensor into a level exit drawn with a door model, a portal particle effect and a pulsing
 * coloured point light. The first touch reports the destination map to the game screen as a
 * completed level. The model and effect are shifted by SENSOR_OFFSET from the body, while the
 * light sits 2.5 units above it. update varies the light intensity over time.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;

public class Gateway extends Sensor
{
	/**
	 * The model and particle effect are drawn one unit left of the body.
	 */
	private static final float SENSOR_OFFSET = -1f;
	private static final float WIDTH = 1f;
	private static final float HEIGHT = 3f;
	private float lightTime = 0;
	private String map;
	private PointLight pl;
	private Color color;
	

	
	public Gateway(PlatformerGame game, float xPos, float yPos, Color color, String map)
	{
		super(game, "door2", 256, WIDTH, HEIGHT, xPos, yPos);
		
		objectType = Globals.ID_GATEWAY;
		maxTouches = 1;
		setOriginalPos(xPos, yPos);
		this.map = map;
		this.color = color;
		renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX + (game.worldFactor * SENSOR_OFFSET), getBody().getPosition().y * game.worldFactor - offsetY, 0);
		pl = new PointLight();
		float screenX = (getBody().getPosition().x * game.worldFactor) - offsetX;
		float screenY = (getBody().getPosition().y * game.worldFactor) - offsetY;
		// The light starts at intensity 200000, placed at the body's render position raised by 2.5
		// world units.
		pl.set(color, screenX, screenY + (2.5f * game.worldFactor), 0, 200000);
		this.game.gameWorldScreen.addLight(pl);
		this.game.gameWorldScreen.showParticleEffect(getBody().getPosition().x * game.worldFactor - offsetX + (game.worldFactor * SENSOR_OFFSET), getBody().getPosition().y * game.worldFactor - offsetY, 0, "001_portal.ef");
	}
	
	
	/**
	 * Replaces the destination used by the next onTouch and by getParams.
	 */
	public void setDestinationLevel(String level)
	{
		map = level;
		
	}
	
	
	@Override
	public void update(float delta)
	{
		super.update(delta);	
		lightTime += 3 * delta;
		// Intensity swings between 100000 and 500000, since sin stays within -1 to 1. lightTime
		// grows by 3 per second, so one pulse lasts 2π/3, about 2.1 seconds.
		pl.setIntensity((float) (200000 * (1.5f + Math.sin(lightTime))));
	}

	@Override
	public void updateRenderObject()
	{
		getRenderObject().transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX + (game.worldFactor * SENSOR_OFFSET), getBody().getPosition().y * game.worldFactor - offsetY, 0);	

	}

	@Override
	public String getParams()
	{
		// For example, opaque orange leading to level2 gives "1.0,0.5,0.0,1.0,level2".
		return color.r + "," + color.g + "," + color.b + "," + color.a + "," + map;
	}

	
	@Override
	public void onTouch()
	{
		touches++;
		// Only the first touch completes the level; later contacts just raise touches.
		if (touches <= maxTouches) {
			game.gameWorldScreen.onLevelComplete(map);
		}
	}

}
