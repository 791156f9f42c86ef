package com.pritavan.ballscorelibrary.game.utils;

import android.graphics.Color;

/**
 * Class, enabling us to store colors as float[4] instead of as integer (ARGB).
 * 
 *
 */
public class OpenGLColor {
	private static final String TAG = "OpenGLColor";
	public float r;
	public float g;
	public float b;
	public float a;

	public OpenGLColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/**
	 * Input-string must be of one of the following forms: #RRGGBB #AARRGGBB "red", "blue", "green", "black", "white",
	 * "gray", "cyan", "magenta", "yellow", "lightgray", "darkgray"
	 * 
	 * @param paramColorString
	 */
	public OpenGLColor(String paramColorString) {
		// Color.parseColor throws IllegalArgumentException for strings it does not recognise.
		int color = Color.parseColor(paramColorString);
		// Each channel is scaled from 0..255 to 0..1. For example, "#80FF0000" gives r = 1.0 and a
		// ≈ 0.502.
		r = ((float) Color.red(color)) / 255;
		g = ((float) Color.green(color)) / 255;
		b = ((float) Color.blue(color)) / 255;
		a = ((float) Color.alpha(color)) / 255;
	}

	/**
	 * Returns an float-array-representation of this color object as float[4].
	 */
	public float[] getColorAsVec4() {
		// A new array is built on each call, so writing into it does not change this color.
		return new float[] { r, g, b, a };
	}
}
