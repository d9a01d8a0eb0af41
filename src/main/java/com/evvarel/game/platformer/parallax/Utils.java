package com.evvarel.game.platformer.parallax;

public class Utils
{
	/**
	 * Names the dimension that is given.
	 */
	public static enum WH
	{
		width,
		height
	}

	/**
	 * Returns the other side of a box with the original's proportions, for example the world
	 * width from the world height and the screen size, or a layer's height from its width and its
	 * region's size.
	 */
	public static float calculateOtherDimension ( WH given, float oneDimen, float originalWidth, float originalHeight )
	{
		if ( given == WH.width )
		{
			return oneDimen * originalHeight / originalWidth;
		}
		return oneDimen * originalWidth / originalHeight;
	}
}
