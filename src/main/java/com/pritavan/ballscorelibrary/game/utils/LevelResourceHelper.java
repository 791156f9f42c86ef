/*
 * Maps a level collection constant and a 1-based level number to the raw resource holding that
 * level's data, which LevelHelper's validation methods then read as JSON. The lookup table has six
 * rows of 25 entries. getLevelResourceID checks both arguments, then takes the row from the
 * collection constant and the column from the level number. Bad input throws
 * IllegalArgumentException, which LevelHelper.isTimeValid and isNumberOfStarsValid do not catch,
 * since they catch only JSONException.
 */
package com.pritavan.ballscorelibrary.game.utils;

import com.pritavan.ballscorelibrary.R;

/**
 * Class containing a list of all level's resources.
 */
public class LevelResourceHelper {

	/**
	 * 2D Array having one row per level collection (101 to 106), each row sorted by level number.
	 */
	private static final int[][] mResourceList = new int[][] { { R.raw.level_101_01, R.raw.level_101_02, R.raw.level_101_03, R.raw.level_101_04, R.raw.level_101_05,
            R.raw.level_101_06, R.raw.level_101_07, R.raw.level_101_08, R.raw.level_101_09, R.raw.level_101_10, R.raw.level_101_11, R.raw.level_101_12, R.raw.level_101_13,
            R.raw.level_101_14, R.raw.level_101_15, R.raw.level_101_16, R.raw.level_101_17, R.raw.level_101_18, R.raw.level_101_19, R.raw.level_101_20, R.raw.level_101_21,
            R.raw.level_101_22, R.raw.level_101_23, R.raw.level_101_24, R.raw.level_101_25 },{ R.raw.level_102_01, R.raw.level_102_02, R.raw.level_102_03, R.raw.level_102_04,
			R.raw.level_102_05, R.raw.level_102_06, R.raw.level_102_07, R.raw.level_102_08, R.raw.level_102_09, R.raw.level_102_10, R.raw.level_102_11, R.raw.level_102_12,
			R.raw.level_102_13, R.raw.level_102_14, R.raw.level_102_15, R.raw.level_102_16, R.raw.level_102_17, R.raw.level_102_18, R.raw.level_102_19, R.raw.level_102_20,
			R.raw.level_102_21, R.raw.level_102_22, R.raw.level_102_23, R.raw.level_102_24, R.raw.level_102_25 },{ R.raw.level_103_01, R.raw.level_103_02, R.raw.level_103_03,
			R.raw.level_103_04, R.raw.level_103_05, R.raw.level_103_06, R.raw.level_103_07, R.raw.level_103_08, R.raw.level_103_09, R.raw.level_103_10, R.raw.level_103_11,
			R.raw.level_103_12, R.raw.level_103_13, R.raw.level_103_14, R.raw.level_103_15, R.raw.level_103_16, R.raw.level_103_17, R.raw.level_103_18, R.raw.level_103_19,
			R.raw.level_103_20, R.raw.level_103_21, R.raw.level_103_22, R.raw.level_103_23, R.raw.level_103_24, R.raw.level_103_25 },{ R.raw.level_104_01, R.raw.level_104_02,
			R.raw.level_104_03, R.raw.level_104_04, R.raw.level_104_05, R.raw.level_104_06, R.raw.level_104_07, R.raw.level_104_08, R.raw.level_104_09, R.raw.level_104_10,
			R.raw.level_104_11, R.raw.level_104_12, R.raw.level_104_13, R.raw.level_104_14, R.raw.level_104_15, R.raw.level_104_16, R.raw.level_104_17, R.raw.level_104_18,
			R.raw.level_104_19, R.raw.level_104_20, R.raw.level_104_21, R.raw.level_104_22, R.raw.level_104_23, R.raw.level_104_24, R.raw.level_104_25 },
		    { R.raw.level_105_01, R.raw.level_105_02, R.raw.level_105_03, R.raw.level_105_04, R.raw.level_105_05, R.raw.level_105_06, R.raw.level_105_07,
			R.raw.level_105_08, R.raw.level_105_09, R.raw.level_105_10, R.raw.level_105_11, R.raw.level_105_12, R.raw.level_105_13, R.raw.level_105_14,
			R.raw.level_105_15, R.raw.level_105_16, R.raw.level_105_17, R.raw.level_105_18, R.raw.level_105_19, R.raw.level_105_20, R.raw.level_105_21,
			R.raw.level_105_22, R.raw.level_105_23, R.raw.level_105_24, R.raw.level_105_25 }, { R.raw.level_106_01, R.raw.level_106_02, R.raw.level_106_03,
			R.raw.level_106_04, R.raw.level_106_05, R.raw.level_106_06, R.raw.level_106_07, R.raw.level_106_08, R.raw.level_106_09, R.raw.level_106_10, R.raw.level_106_11,
			R.raw.level_106_12, R.raw.level_106_13, R.raw.level_106_14, R.raw.level_106_15, R.raw.level_106_16, R.raw.level_106_17, R.raw.level_106_18, R.raw.level_106_19,
			R.raw.level_106_20, R.raw.level_106_21, R.raw.level_106_22, R.raw.level_106_23, R.raw.level_106_24, R.raw.level_106_25 } };

	/**
	 * From the given parameters, we retrieve the level's resource-ID.
	 * 
	 * @param paramLevelCollection
	 * @param paramLevelNumber
	 */
	public static int getLevelResourceID(int paramLevelCollection, int paramLevelNumber) {
		// The collection is checked first because the level-number check below asks
		// LevelCollectionHelper for this collection's level count.
		if (LevelCollectionHelper.isConstantValid(paramLevelCollection) == false) {
			throw new IllegalArgumentException("Can not return LevelResourceID for illegal LevelCollection: " + paramLevelCollection);
		}
		// Accepts 1 through the collection's level count. The lookup below stays inside a row only
		// while that count is at most the 25 entries each row holds.
		if (LevelHelper.isLevelNumberValid(paramLevelCollection, paramLevelNumber) == false) {
			throw new IllegalArgumentException("Can not return LevelResourceID for illegal LevelNumber: " + paramLevelNumber);
		}
		int result = 0;
		// Each collection constant selects a fixed row in the table's order, from flamingo at row
		// 0 through eagle at row 5.
		switch (paramLevelCollection) {
		case LevelCollectionHelper.LEVEL_COLLECTION_FLAMINGO_ID:
			// Level numbers are 1-based, so level 1 reads column 0 and level 25 reads column 24.
			result = mResourceList[0][paramLevelNumber - 1];
			break;
		case LevelCollectionHelper.LEVEL_COLLECTION_DEER_ID:
			result = mResourceList[1][paramLevelNumber - 1];
			break;
		case LevelCollectionHelper.LEVEL_COLLECTION_WOLF_ID:
			result = mResourceList[2][paramLevelNumber - 1];
			break;
		case LevelCollectionHelper.LEVEL_COLLECTION_BEAR_ID:
			result = mResourceList[3][paramLevelNumber - 1];
			break;
		case LevelCollectionHelper.LEVEL_COLLECTION_ELEPHANT_ID:
			result = mResourceList[4][paramLevelNumber - 1];
			break;
		case LevelCollectionHelper.LEVEL_COLLECTION_EAGLE_ID:
			result = mResourceList[5][paramLevelNumber - 1];
			break;
		// Reached by a collection that passes isConstantValid but matches none of the six cases,
		// so it throws instead of returning the initial 0.
		default:
			throw new IllegalArgumentException("Can not return LevelResourceID for illegal LevelCollection: " + paramLevelCollection);
		}
		return result;
	}
}
