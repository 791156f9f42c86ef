package com.pritavan.ballscorelibrary.game.utils;

import android.opengl.Matrix;

import com.pritavan.ballscorelibrary.game.LevelInfo;

/**
 * Defines Helper Class which consists of all POM-creating methods.
 * 
 *
 */
public class ProjectionMatrixHelper {
	// (I)DS: Device scale
	// (I)NDC screen: Normalized device coordinates
	// (I)MS screen: Model scale

	public static final float MINIMUM_HORIZONTAL_MARGIN_IMS = 0.5f;
	public static final float MINIMUM_VERTICAL_MARGIN_IMS = 0f;
    private static final String TAG = "ProjectionMatrixHelper";

	/**
	 * Creates an orthographic projection matrix that fits the whole tile map plus its margins on the screen, keeping
	 * the aspect ratio and distributing the remaining space equally on both sides of the map.
	 * 
	 * @param mapProjectionMatrix
	 *            The array to hold the resulting matrix
	 * @param screenWidthIDS
	 * @param screenHeightIDS
	 * @param marginTopIDS
	 * @param marginBottomIDS
	 * @param marginLeftIDS
	 * @param marginRightIDS
	 * @param marginTopIMS
	 * @param marginBottomIMS
	 * @param marginLeftIMS
	 * @param marginRightIMS
	 * @param paramLevelInfo
	 * @param near
	 *            the near clipping plane distance
	 * @param far
	 *            the far clipping plane distance
	 */
	public static void orthoMTileMap(float[] mapProjectionMatrix, float screenWidthIDS, float screenHeightIDS, float marginTopIDS, float marginBottomIDS, float marginLeftIDS,
			float marginRightIDS, float marginTopIMS, float marginBottomIMS, float marginLeftIMS, float marginRightIMS, LevelInfo paramLevelInfo, float near, float far) {
		// One tile equals one model unit. The map spans (0,0) to (levelWidth, levelHeight), and
		// all margins lie outside that span.
		float levelWidth = paramLevelInfo.mNumberTilesHorizontal;
		float levelHeight = paramLevelInfo.mNumberTilesVertical;
		float minTotalWidthIMS = marginLeftIMS + levelWidth + marginRightIMS;
		float minTotalHeightIMS = marginTopIMS + levelHeight + marginBottomIMS;
		// The map's aspect ratio includes its model-space margins. The device ratio uses only the
		// pixels left after the HUD margins.
		float mapAspectRatioWH = minTotalWidthIMS / minTotalHeightIMS;
		float deviceAspectRatioWH = (screenWidthIDS - marginLeftIDS - marginRightIDS) / (screenHeightIDS - marginTopIDS - marginBottomIDS);
		float topFlexIMS, bottomFlexIMS, leftFlexIMS, rightFlexIMS, topHUDMarginIMS, bottomHUDMarginIMS, leftHUDMarginIMS, rightHUDMarginIMS;
		// Only exact float equality reaches the last branch.
		if (mapAspectRatioWH > deviceAspectRatioWH) {
			// The map is wider than the device. We will place the map centered horizontally, while adding vertical
			// flexibility (top and bottom).
			float multiplicationFactor = (screenWidthIDS - marginLeftIDS - marginRightIDS) / minTotalWidthIMS;
			// For example, on a 1000x800 screen with no HUD margins and a 21x10 map, the factor is
			// about 47.6 px per unit. The map is then 476 px high, and the remaining 324 px
			// becomes 6.8 units, split 3.4 above and 3.4 below.
			float minTotalHeightIDS = minTotalHeightIMS * multiplicationFactor;
			float remainderIDS = screenHeightIDS - marginTopIDS - marginBottomIDS - minTotalHeightIDS;
			float remainderIMS = remainderIDS / multiplicationFactor;
			topFlexIMS = remainderIMS / 2;
			bottomFlexIMS = remainderIMS / 2;
			leftFlexIMS = 0f;
			rightFlexIMS = 0f;
			// HUD margins are converted from pixels into model units with the same factor, so the
			// HUD bands stay clear of the map.
			topHUDMarginIMS = marginTopIDS / multiplicationFactor;
			bottomHUDMarginIMS = marginBottomIDS / multiplicationFactor;
			leftHUDMarginIMS = marginLeftIDS / multiplicationFactor;
			rightHUDMarginIMS = marginRightIDS / multiplicationFactor;
		} else if (mapAspectRatioWH < deviceAspectRatioWH) {
			// The map is higher than the device. We will place the map centered vertically, while adding horizontally
			// flexibility (left and right).
			float multiplicationFactor = (screenHeightIDS - marginTopIDS - marginBottomIDS) / minTotalHeightIMS;
			float minTotalWidthIDS = minTotalWidthIMS * multiplicationFactor;
			float remainderIDS = screenWidthIDS - marginLeftIDS - marginRightIDS - minTotalWidthIDS;
			float remainderIMS = remainderIDS / multiplicationFactor;
			leftFlexIMS = remainderIMS / 2;
			rightFlexIMS = remainderIMS / 2;
			topFlexIMS = 0f;
			bottomFlexIMS = 0f;
			topHUDMarginIMS = marginTopIDS / multiplicationFactor;
			bottomHUDMarginIMS = marginBottomIDS / multiplicationFactor;
			leftHUDMarginIMS = marginLeftIDS / multiplicationFactor;
			rightHUDMarginIMS = marginRightIDS / multiplicationFactor;
		} else {
			// The map has the same aspect-ratio as the device. We will place the map centered horizontally and
			// vertically, while not adding any flexible spacers whatsoever.
			float multiplicationFactor = (screenHeightIDS - marginTopIDS - marginBottomIDS) / minTotalHeightIMS;
			topFlexIMS = 0f;
			bottomFlexIMS = 0f;
			leftFlexIMS = 0f;
			rightFlexIMS = 0f;
			topHUDMarginIMS = marginTopIDS / multiplicationFactor;
			bottomHUDMarginIMS = marginBottomIDS / multiplicationFactor;
			leftHUDMarginIMS = marginLeftIDS / multiplicationFactor;
			rightHUDMarginIMS = marginRightIDS / multiplicationFactor;
		}
		// left and bottom are negative because the map starts at the origin and every margin lies
		// beyond its edges.
		float left = -(leftHUDMarginIMS + leftFlexIMS + marginLeftIMS);
		float right = rightHUDMarginIMS + rightFlexIMS + marginRightIMS + levelWidth;
		float top = topHUDMarginIMS + topFlexIMS + marginTopIMS + levelHeight;
		float bottom = -(bottomHUDMarginIMS + bottomFlexIMS + marginBottomIMS);
		// The chosen extents keep the same width-to-height ratio as the full screen, so tiles are
		// not stretched.
		Matrix.orthoM(mapProjectionMatrix, 0, left, right, bottom, top, near, far);
	}

	/**
	 * Bottom-left is the origin (VEC(0,0)), one unit equals one device pixel.
	 * 
	 * 
	 * @param mHUDProjectionMatrix
	 * @param screenWidthIDS
	 * @param screenHeightIDS
	 * @param near
	 * @param far
	 */
	public static void orthoMHUD(float[] mHUDProjectionMatrix, float screenWidthIDS, float screenHeightIDS, float near, float far) {
		// One unit equals one pixel, with the origin at the bottom-left of the screen.
		Matrix.orthoM(mHUDProjectionMatrix, 0, 0, screenWidthIDS, 0, screenHeightIDS, near, far);
	}

	/**
	 * Creates the projection matrix (POM) for the loading screen: x ranges from -1.5 to 1.5, y is scaled by the
	 * screen's aspect ratio.
	 * 
	 * @param mLoadingProjectionMatrix
	 *            Array to store the result.
	 * @param screenWidthIDS
	 *            Screen-width of the loading-screen.
	 * @param screenHeightIDS
	 *            Screen-height of the loading-screen.
	 * @param near
	 *            the near clipping plane distance
	 * @param far
	 *            the far clipping plane distance
	 */
	public static void orthoMLoading(float[] mLoadingProjectionMatrix, int screenWidthIDS, int screenHeightIDS, float near, float far) {
		// The cast makes this a float division. For example, 1080x1920 gives about 1.78, so y
		// spans roughly -2.67 to 2.67.
		float aspRatio = (float) screenHeightIDS / screenWidthIDS;
		Matrix.orthoM(mLoadingProjectionMatrix, 0, -1.5f, 1.5f, -1.5f * aspRatio, 1.5f * aspRatio, near, far);
	}

}
