package com.pritavan.ballscorelibrary.game.utils;

import android.opengl.Matrix;

/**
 *         Class containing various static functions allowing to convert between different metric systems.
 * 
 */
public class MetricsConverter {
	// (I)DS: Device scale
	// (I)NDC screen: Normalized device coordinates
	// (I)MS screen: Model scale

	private static final String TAG = "MetricsConverter";

	/**
	 * Converts Device coordinates to Model coordinates.
	 * 
	 * @param pointIDS
	 *            {@link Point}
	 * @param projectionMatrix
	 *            float[]16
	 * @param viewWidthIDS
	 *            int
	 * @param viewHeightIDS
	 *            int
	 * @return pointMS {@link Point}
	 */
	public static Point DStoMS(Point pointIDS, float[] projectionMatrix, int viewWidthIDS, int viewHeightIDS) {
		float[] invertedMatrix = new float[16];
		// The inverse projection maps normalized device coordinates back into model space.
		Matrix.invertM(invertedMatrix, 0, projectionMatrix, 0);
		Point pointINDC = DStoNDC(pointIDS, viewWidthIDS, viewHeightIDS);
		// w = 1 makes the point a position in homogeneous coordinates.
		float pointINDCFloatArray[] = new float[] { pointINDC.x, pointINDC.y, pointINDC.z, 1 };
		float pointIMSFloatArray[] = new float[4];
		Matrix.multiplyMV(pointIMSFloatArray, 0, invertedMatrix, 0, pointINDCFloatArray, 0);
		// w is dropped without a perspective divide. For orthographic projections w stays 1.
		return new Point(pointIMSFloatArray[0], pointIMSFloatArray[1], pointIMSFloatArray[2]);
	}

	/**
	 * Converts Device coordinates to NormalizedDevice-coordinates.
	 * 
	 * @param pointIDS
	 *            {@link Point}
	 * @param widthIDS
	 *            int
	 * @param heightIDS
	 *            int
	 * @return pointNDC {@link Point}
	 */
	public static Point DStoNDC(Point pointIDS, int widthIDS, int heightIDS) {
		// x from 0 to width maps to -1 to +1. For example, 200 on an 800-wide view gives -0.5. y
		// is negated because device y grows downward and NDC y grows upward.
		float x = ((pointIDS.x / widthIDS) * 2) - 1;
		float y = -(((pointIDS.y / heightIDS) * 2) - 1);
		return new Point(x, y, pointIDS.z);
	}
}
