/*
 * Axis-aligned rectangle in model coordinates, spanning from mLocationIMS to mLocationIMS plus
 * width and height, with inclusive point and overlap tests.
 */
package com.pritavan.ballscorelibrary.game.utils;

public class RectangleArea {
	public Point mLocationIMS;
	public float mWidth; // x-direction
	public float mHeight; // y-direction

	public RectangleArea(Point paramLocationIMS, float paramWidth, float paramHeight) {
		mLocationIMS = paramLocationIMS;
		mWidth = paramWidth;
		mHeight = paramHeight;
	}

	public boolean isPointOnThis(Point paramPoint) {
		if (paramPoint != null) {
			// All bounds are inclusive, so edges count. With location (0,0), width 2 and height 1,
			// the point (2,1) is on the rectangle.
			if ((mLocationIMS.x <= paramPoint.x) && (paramPoint.x <= mLocationIMS.x + mWidth) && (mLocationIMS.y <= paramPoint.y) && (paramPoint.y <= mLocationIMS.y + mHeight)) {
				return true;
			}
		}
		// no
		return false;
	}

	/**
	 * Checks whether this rectangle and the given one overlap; touching edges count as overlapping.
	 * 
	 * @param rectB
	 */
	public boolean isOverlapping(RectangleArea rectB) {
		// The rectangles overlap when, on both axes, each one starts no later than the other ends.
		if (mLocationIMS.x <= rectB.mLocationIMS.x + rectB.mWidth && rectB.mLocationIMS.x <= mLocationIMS.x + mWidth && mLocationIMS.y <= rectB.mLocationIMS.y + rectB.mHeight
				&& rectB.mLocationIMS.y <= mLocationIMS.y + mHeight) {
			return true;
		} else {
			return false;
		}
	}
}
