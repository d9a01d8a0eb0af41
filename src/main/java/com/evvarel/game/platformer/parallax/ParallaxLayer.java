/*
 * Abstract base for one background layer. Subclasses supply the drawing at a position and the
 * layer's size, while this class holds a per-axis parallax ratio and a per-axis tile mode, which
 * repeats on X and draws once on Y by default.
 */
package com.evvarel.game.platformer.parallax;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

public abstract class ParallaxLayer
{
	public static enum TileMode
	{
		repeat,
		single
	}

	protected Vector2	parallaxRatio;

	protected TileMode	tileModeX	= TileMode.repeat;

	protected TileMode	tileModeY	= TileMode.single;

	public abstract void draw(Batch batch, float x, float y);

	public abstract float getHeight();

	public Vector2 getParallaxRatio ()
	{
		return parallaxRatio;
	}

	public abstract float getWidth();

	public TileMode getTileModeX ()
	{
		return tileModeX;
	}

	public TileMode getTileModeY ()
	{
		return tileModeY;
	}

	/**
	 * Copies the components into a vector this layer owns, created on first use, so later changes
	 * to the caller's vector do not reach the layer; the getter returns null until a setter runs.
	 */
	public void setParallaxRatio ( Vector2 parallaxRatio )
	{
		if ( this.parallaxRatio == null )
		{
			this.parallaxRatio = new Vector2();
		}
		this.parallaxRatio.set( parallaxRatio );
	}

	public void setParallaxRatio ( float ratioX, float ratioY )
	{
		if ( this.parallaxRatio == null )
		{
			this.parallaxRatio = new Vector2();
		}
		this.parallaxRatio.set( ratioX, ratioY );
	}

	public void draw ( Batch batch, Vector2 pos )
	{
		draw( batch, pos.x, pos.y );
	}

	public void setTileModeX ( TileMode tileModeX )
	{
		this.tileModeX = tileModeX;
	}

	public void setTileModeY ( TileMode tileModeY )
	{
		this.tileModeY = tileModeY;
	}
}
