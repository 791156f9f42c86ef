package com.pritavan.ballscorelibrary.game.utils;

/**
 * Game speed, chosen from a fixed set of speed factors.
 * 
 *
 */
public class Speed {
	/**
	 * getSpeed is 250 divided by the factor, truncated. Indexes 0 to 3 give 416, 250, 147 and 100
	 * ms.
	 */
	private static final int BASIC_MILLISECONDS_PER_MSD = 250;
	private static final float[] SPEED_FACTOR_ARRAY = new float[] { 0.6f, 1f, 1.7f, 2.5f };

	private static final String TAG = "Speed";

	private int mSpeedFactorIndex;

	public Speed() {
		// Starts at factor 1.0, which is 250 ms per unit.
		mSpeedFactorIndex = 1;
	}

	/**
	 * Moves to the next higher speed factor in the factor-array.
	 */
	public void increase() {
		if (!isMaxSpeed()) {
			mSpeedFactorIndex += 1;
		}
	}

	/**
	 * Moves to the next lower speed factor in the factor-array.
	 */
	public void decrease() {
		if (!isMinSpeed()) {
			mSpeedFactorIndex -= 1;
		}
	}

	/**
	 * Returns speed in milliseconds: time that a ball needs to reach 1 mSD.
	 */
	public int getSpeed() {
		return (int) (BASIC_MILLISECONDS_PER_MSD / SPEED_FACTOR_ARRAY[mSpeedFactorIndex]);
	}

	private boolean isMaxSpeed() {
		boolean result = false;
		if (mSpeedFactorIndex == (SPEED_FACTOR_ARRAY.length - 1)) {
			result = true;
		}
		return result;
	}

	private boolean isMinSpeed() {
		boolean result = false;
		if (mSpeedFactorIndex == 0) {
			result = true;
		}
		return result;
	}

	public float getDistancePerMillisecond() {
		// Built on the truncated int, so index 2 gives 1/147 rather than 1.7/250.
		return 1f / getSpeed();
	}

	public int getNumberOfFramesPerSprite() {
		// Index 1, factor 1.0, keeps this default of 4.
		int result = 4;
		switch (mSpeedFactorIndex) {
		case 0:
			result = 7;
			break;
		case 1:
			break;
		case 2:
			result = 6;
			break;
		case 3:
			result = 8;
			break;
		}
		return result;
	}
}
