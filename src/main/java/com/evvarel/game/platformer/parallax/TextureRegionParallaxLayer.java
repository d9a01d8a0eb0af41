package com.evvarel.game.platformer.parallax;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * A layer drawn from one texture region at a set size in world units.
 */
public class TextureRegionParallaxLayer extends ParallaxLayer
{
	private TextureRegion	region;

	private float			width;

	private float			height;

	/**
	 * Space below the region, inside the layer. A negative value moves the region down.
	 */
	private float			padBottom;

	public TextureRegionParallaxLayer ( TextureRegion region, float width, float height, Vector2 parallaxRatio )
	{
		this.region = region;
		this.width = width;
		this.height = height;
		setParallaxRatio( parallaxRatio );
	}

	/**
	 * One side is given; the other follows from the region's proportions.
	 */
	public TextureRegionParallaxLayer ( TextureRegion region, float oneDimen, Vector2 parallaxRatio, Utils.WH whichDimen )
	{
		this.region = region;
		if ( whichDimen == Utils.WH.width )
		{
			width = oneDimen;
			height = Utils.calculateOtherDimension( whichDimen, oneDimen, region.getRegionWidth(), region.getRegionHeight() );
		}
		else
		{
			height = oneDimen;
			width = Utils.calculateOtherDimension( whichDimen, oneDimen, region.getRegionWidth(), region.getRegionHeight() );
		}
		setParallaxRatio( parallaxRatio );
	}

	@Override
	public void draw ( Batch batch, float x, float y )
	{
		batch.draw( region, x, y + padBottom, width, height );
	}

	@Override
	public float getWidth ()
	{
		return width;
	}

	@Override
	public float getHeight ()
	{
		return padBottom + height;
	}

	public void setPadBottom ( float padBottom )
	{
		this.padBottom = padBottom;
	}
}
