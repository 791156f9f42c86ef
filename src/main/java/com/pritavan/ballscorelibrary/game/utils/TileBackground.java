package com.pritavan.ballscorelibrary.game.utils;

import com.pritavan.ballscorelibrary.game.LevelInfo;

/**
 * Saves information about the background and border colors for a tile at location (x;y) as {@link OpenGLColor}
 * objects.
 * 
 * 
 */
public class TileBackground {
	public OpenGLColor mBackgroundColor;
	public OpenGLColor mBorderColor;

	public TileBackground(int x, int y, LevelInfo paramLevelInfo) {
		// Both colors are stored exactly as LevelInfo returns them for tile (x, y).
		mBackgroundColor = paramLevelInfo.getBackgroundColor(x, y);
		mBorderColor = paramLevelInfo.getBorderColor(x, y);
	}
}
