package com.evvarel.game.platformer.parallax;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * Draws its layers back to front. Each layer sees the world camera moved by its parallax ratio, so
 * a ratio of 0 stands still and 1 moves with the world.
 */
public class ParallaxBackground
{
	private Array<ParallaxLayer>	layers		= new Array<ParallaxLayer>();

	private Vector3					cameraPos	= new Vector3();

	public void addLayers ( ParallaxLayer... layers )
	{
		this.layers.addAll( layers );
	}

	/**
	 * Must run between batch.begin and batch.end. The camera is put back afterwards, but the batch
	 * keeps the last layer's projection.
	 */
	public void draw ( OrthographicCamera worldCamera, Batch batch )
	{
		cameraPos.set( worldCamera.position );
		float viewWidth = worldCamera.viewportWidth * worldCamera.zoom;
		float viewHeight = worldCamera.viewportHeight * worldCamera.zoom;
		for ( ParallaxLayer layer : layers )
		{
			worldCamera.position.set( cameraPos.x * layer.getParallaxRatio().x, cameraPos.y * layer.getParallaxRatio().y, cameraPos.z );
			worldCamera.update();
			batch.setProjectionMatrix( worldCamera.combined );

			float left = worldCamera.position.x - viewWidth * 0.5f;
			float bottom = worldCamera.position.y - viewHeight * 0.5f;
			float w = layer.getWidth();
			float h = layer.getHeight();
			// A repeating layer is tiled from the tile under the view's edge to past its far side; a
			// single one is drawn once at the origin.
			float startX = layer.getTileModeX() == ParallaxLayer.TileMode.repeat ? (float) Math.floor( left / w ) * w : 0;
			float endX = layer.getTileModeX() == ParallaxLayer.TileMode.repeat ? left + viewWidth : startX + w;
			float startY = layer.getTileModeY() == ParallaxLayer.TileMode.repeat ? (float) Math.floor( bottom / h ) * h : 0;
			float endY = layer.getTileModeY() == ParallaxLayer.TileMode.repeat ? bottom + viewHeight : startY + h;
			for ( float x = startX; x < endX; x += w )
			{
				for ( float y = startY; y < endY; y += h )
				{
					layer.draw( batch, x, y );
				}
			}
		}
		worldCamera.position.set( cameraPos );
		worldCamera.update();
	}
}
