package com.pritavan.ballscorelibrary.game.utils;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.Global;
import com.pritavan.ballscorelibrary.game.LevelInfo;
import com.pritavan.ballscorelibrary.system.PreGameAssets;
import com.pritavan.ballscorelibrary.utils.TextResourceReader;
import com.pritavan.ballscorelibrary.utils.TimeHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper methods for validating level results and level numbers and for retrieving level-related image resources.
 */
public class LevelHelper {
    private static final String TAG = "LevelHelper";
    public static final int NUMBER_OF_STARS_PER_LEVEL = 3;

    /**
     * Checks to see if the given time is valid. A time that is not negative and not greater than the level's maximum
     * time is valid.
     *
     * @param global
     * @param paramLevelCollection
     * @param paramLevelNumber
     * @param paramTimeInMillis
     * @return TRUE, if the time is valid, FALSE otherwise.
     */
    public static boolean isTimeValid(Global global, int paramLevelCollection, int paramLevelNumber, int paramTimeInMillis) {
        // is it a negative number ?
        if (paramTimeInMillis < 0) {
            // Rejected before any level file is read, so a negative time never reaches the level
            // lookup.
            return false;
        }

        // get reference to the level's resource
        int levelResource = LevelResourceHelper.getLevelResourceID(paramLevelCollection, paramLevelNumber);

        // create levelInfo-object
        try {
            // Only JSONException is caught here. An invalid collection or level number makes
            // getLevelResourceID throw IllegalArgumentException out of this method.
            JSONObject levelText = TextResourceReader.readTextFileFromResourceToJSON(global, levelResource);
            LevelInfo levelInfo = new LevelInfo(global, levelText, paramLevelCollection, paramLevelNumber);
            // A time equal to the level's maximum still counts as valid.
            if (levelInfo.getMaximumTimeInMillis() >= paramTimeInMillis) {
                return true;
            }
        } catch (JSONException e) {
            // an unreadable level file makes the time invalid
        }

        return false;
    }

    /**
     * Returns TRUE only if the new time is strictly faster than the stored world record. An equal
     * time is not a record.
     */
    public static boolean isWorldRecord(Global global, int paramLevelCollection, int paramLevelNumber, int paramNewTimeInMillis) {
        // A new time of 0 or -1 is never a record, whatever is stored.
        if ((paramNewTimeInMillis == 0) || (paramNewTimeInMillis == -1)) {
            return false;
        }
        int currentWorldRecordInMillis = global.mWorldProgress.getRecord(paramLevelCollection, paramLevelNumber);
        // A stored record of 0 makes any other new time a record.
        if (currentWorldRecordInMillis == 0) {
            return true;
        }
        // Both values are compared after TimeHelper.millisToSeconds, so the comparison happens at
        // whatever resolution that conversion keeps.
        float currentWorldRecord = TimeHelper.millisToSeconds(global.mWorldProgress.getRecord(paramLevelCollection, paramLevelNumber));
        float newTime = TimeHelper.millisToSeconds(paramNewTimeInMillis);
        if (newTime >= currentWorldRecord) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks to see if the given number of stars is valid.
     *
     * @param global
     * @param paramLevelCollection
     * @param paramLevelNumber
     * @param paramNumberOfStars
     * @return TRUE, if the number of stars is valid, FALSE otherwise.
     */
    public static boolean isNumberOfStarsValid(Global global, int paramLevelCollection, int paramLevelNumber, int paramNumberOfStars) {
        // is it a negative number ?
        if (paramNumberOfStars < 0) {
            return false;
        }

        // get reference to the level's resource
        int levelResource = LevelResourceHelper.getLevelResourceID(paramLevelCollection, paramLevelNumber);

        // create levelInfo-object
        try {
            JSONObject levelText = TextResourceReader.readTextFileFromResourceToJSON(global, levelResource);
            LevelInfo levelInfo = new LevelInfo(global, levelText, paramLevelCollection, paramLevelNumber);
            // A count equal to the level's maximum still counts as valid.
            if (levelInfo.getMaximumNumberOfStars() >= paramNumberOfStars) {
                return true;
            }
        } catch (JSONException e) {
            // an unreadable level file makes the number of stars invalid
        }

        return false;
    }

    /**
     * Returns the maximum number of stars that can be achieved in a level. The level collection and the level number
     * are currently not used.
     *
     * @param paramLevelCollection
     * @param paramLevelNumber
     * @return Maximum number of stars that can be achieved for the given level.
     */
    public static int getMaxNumberOfStars(int paramLevelCollection, int paramLevelNumber) {
        // Always 3, whatever collection or level is asked for.
        return NUMBER_OF_STARS_PER_LEVEL;
    }

    /**
     * Return the image's ressourcefile from the infrastructure class PreGameAssets.
     *
     * @param paramLevelCollection
     * @param paramLevelNumber
     */
    public static int getImageResourceFrontLevelCollectionCompleted(int paramLevelCollection, int paramLevelNumber) {
        // The row is chosen by the 1-based level number alone, and the collection is ignored. For
        // example, level 1 reads row 0, column 0. Level 0 or one past the array's rows is out of
        // bounds.
        return PreGameAssets.resourceArrayLevelCollectionCompleted[paramLevelNumber - 1][0];
    }

    /**
     * Return the image's ressourcefile from the infrastructure class PreGameAssets.
     *
     * @param paramLevelCollection
     * @param paramLevelNumber
     */
    public static int getImageResourceFrontLevelCollectionNotCompleted(int paramLevelCollection, int paramLevelNumber) {
        return PreGameAssets.resourceArrayLevelCollectionNotCompleted[paramLevelNumber - 1][0];
    }

    /**
     * Returns the drawable resource of the lock image, independent of the given level.
     *
     * @param paramLevelCollection
     * @param paramLevelNumber
     */
    public static int getImageResourceFrontLevelLocked(int paramLevelCollection, int paramLevelNumber) {
        // The same lock drawable is returned for every collection and level.
        return R.drawable.level_collection_lock;
    }

    /**
     * Accepts level numbers from 1 through the collection's level count, both ends inclusive.
     */
    public static boolean isLevelNumberValid(int paramLevelCollection, int paramLevelNumber) {
        int numberOfLevels = LevelCollectionHelper.getNumberOfLevels(paramLevelCollection);
        if (paramLevelNumber < 1 || paramLevelNumber > numberOfLevels) {
            return false;
        } else {
            return true;
        }
    }
}
