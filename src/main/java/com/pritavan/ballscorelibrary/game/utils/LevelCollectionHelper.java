/*
 * A static table for six level collections, each keyed by an ID from 101 to 106. For each
 * collection it holds the level count, the minimum number of unlocked levels, the star threshold
 * and the drawable resources. ALL_LEVEL_COLLECTIONS fixes the collections' order and turns a
 * ViewPager position into an ID. Every ID-based getter throws IllegalArgumentException for an
 * unknown ID, while isConstantValid returns false instead. The cumulative methods sum
 * per-collection constants in that order: star totals include the given collection, and level
 * offsets count only those before it.
 */
package com.pritavan.ballscorelibrary.game.utils;

import com.pritavan.ballscorelibrary.R;

public class LevelCollectionHelper {

    //FLAMINGO
    public static final int LEVEL_COLLECTION_FLAMINGO_ID = 101;                     // identifying constant
    public static final int LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_LEVELS = 25;        // total number of levels
    public static final int LEVEL_COLLECTION_FLAMINGO_MIN_NUMBER_OF_UNLOCKED = 3;   // minimum number of unlocked levels
    /**
     * Zero, so the first collection needs no stars. getTotalNumberOfStarsForUnlock still adds this
     * value into every later total.
     */
    public static final int LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_STARS_FOR_UNLOCK = 0;   // number of stars needed to unlock this level collection

    //DEER
    public static final int LEVEL_COLLECTION_DEER_ID = 102;
    /**
     * DEER through EAGLE follow FLAMINGO's pattern: 25 levels, at least 3 unlocked, and a star
     * threshold rising from 40 to 60 in steps of 5.
     */
    public static final int LEVEL_COLLECTION_DEER_NUMBER_OF_LEVELS = 25;
    public static final int LEVEL_COLLECTION_DEER_MIN_NUMBER_OF_UNLOCKED = 3;
    public static final int LEVEL_COLLECTION_DEER_NUMBER_OF_STARS_FOR_UNLOCK = 40;

    //WOLF
    public static final int LEVEL_COLLECTION_WOLF_ID = 103;
    public static final int LEVEL_COLLECTION_WOLF_NUMBER_OF_LEVELS = 25;
    public static final int LEVEL_COLLECTION_WOLF_MIN_NUMBER_OF_UNLOCKED = 3;
    /**
     * Past DEER, a collection's threshold is not used on its own. The unlock total adds it to the
     * thresholds of all earlier collections.
     */
    public static final int LEVEL_COLLECTION_WOLF_NUMBER_OF_STARS_FOR_UNLOCK = 45;

    //BEAR
    public static final int LEVEL_COLLECTION_BEAR_ID = 104;
    public static final int LEVEL_COLLECTION_BEAR_NUMBER_OF_LEVELS = 25;
    public static final int LEVEL_COLLECTION_BEAR_MIN_NUMBER_OF_UNLOCKED = 3;
    public static final int LEVEL_COLLECTION_BEAR_NUMBER_OF_STARS_FOR_UNLOCK = 50;

    //ELEPHANT
    public static final int LEVEL_COLLECTION_ELEPHANT_ID = 105;
    public static final int LEVEL_COLLECTION_ELEPHANT_NUMBER_OF_LEVELS = 25;
    public static final int LEVEL_COLLECTION_ELEPHANT_MIN_NUMBER_OF_UNLOCKED = 3;
    public static final int LEVEL_COLLECTION_ELEPHANT_NUMBER_OF_STARS_FOR_UNLOCK = 55;

    //EAGLE
    public static final int LEVEL_COLLECTION_EAGLE_ID = 106;
    public static final int LEVEL_COLLECTION_EAGLE_NUMBER_OF_LEVELS = 25;
    public static final int LEVEL_COLLECTION_EAGLE_MIN_NUMBER_OF_UNLOCKED = 3;
    public static final int LEVEL_COLLECTION_EAGLE_NUMBER_OF_STARS_FOR_UNLOCK = 60;

    //Array for all the level collection-constants
    public static final int[] ALL_LEVEL_COLLECTIONS = {
            LEVEL_COLLECTION_FLAMINGO_ID,
            LEVEL_COLLECTION_DEER_ID,
            LEVEL_COLLECTION_WOLF_ID,
            LEVEL_COLLECTION_BEAR_ID,
            LEVEL_COLLECTION_ELEPHANT_ID,
            LEVEL_COLLECTION_EAGLE_ID
    };

    /**
     * A switch over the six IDs. For example, 100 or 107 returns false rather than throwing.
     */
    public static boolean isConstantValid(int levelCollectionConstant) {
        boolean isValid;
        switch (levelCollectionConstant) {
            case LEVEL_COLLECTION_FLAMINGO_ID:
            case LEVEL_COLLECTION_DEER_ID:
            case LEVEL_COLLECTION_WOLF_ID:
            case LEVEL_COLLECTION_BEAR_ID:
            case LEVEL_COLLECTION_ELEPHANT_ID:
            case LEVEL_COLLECTION_EAGLE_ID:
                isValid = true;
                break;
            default:
                isValid = false;
        }
        return isValid;
    }

    /**
     * All six collections currently share one count.
     */
    public static int getNumberOfLevels(int levelCollectionConstant) {
        switch (levelCollectionConstant) {
            case LEVEL_COLLECTION_FLAMINGO_ID:
            case LEVEL_COLLECTION_DEER_ID:
            case LEVEL_COLLECTION_WOLF_ID:
            case LEVEL_COLLECTION_BEAR_ID:
            case LEVEL_COLLECTION_ELEPHANT_ID:
            case LEVEL_COLLECTION_EAGLE_ID:
                // Only the FLAMINGO field is read here, so every valid ID returns 25. Changing
                // another collection's own NUMBER_OF_LEVELS field does not affect this result or
                // getMaximumNumberOfStars.
                return LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_LEVELS;
            default:
                throw new IllegalArgumentException("You tried to get number of levels in a not existing levelCollection.");
        }
    }

    /**
     * Like getNumberOfLevels, this returns the FLAMINGO value, 3, for each valid ID.
     */
    public static int getMinimumNumberOfUnlockedLevels(int levelCollectionConstant) {
        switch (levelCollectionConstant) {
            case LEVEL_COLLECTION_FLAMINGO_ID:
            case LEVEL_COLLECTION_DEER_ID:
            case LEVEL_COLLECTION_WOLF_ID:
            case LEVEL_COLLECTION_BEAR_ID:
            case LEVEL_COLLECTION_ELEPHANT_ID:
            case LEVEL_COLLECTION_EAGLE_ID:
                return LEVEL_COLLECTION_FLAMINGO_MIN_NUMBER_OF_UNLOCKED;
            default:
                throw new IllegalArgumentException("You tried to get minimum number of unlocked levels in a not existing levelCollection.");
        }
    }

    /**
     * Cumulative: the stars needed for a collection are its own threshold plus every earlier one.
     * Worked values: FLAMINGO 0, DEER 40, WOLF 0+40+45 = 85, BEAR 85+50 = 135, ELEPHANT 135+55 =
     * 190, EAGLE 190+60 = 250.
     */
    public static int getTotalNumberOfStarsForUnlock(int levelCollectionConstant) {
        int totalNumberOfStars;
        switch (levelCollectionConstant) {
            case LEVEL_COLLECTION_FLAMINGO_ID:
                totalNumberOfStars = LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_STARS_FOR_UNLOCK;
                break;
            case LEVEL_COLLECTION_DEER_ID:
                // DEER returns its own threshold alone, which equals the cumulative 0+40 only
                // because FLAMINGO's threshold is 0.
                totalNumberOfStars = LEVEL_COLLECTION_DEER_NUMBER_OF_STARS_FOR_UNLOCK;
                break;
            case LEVEL_COLLECTION_WOLF_ID:
                totalNumberOfStars = LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_DEER_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_WOLF_NUMBER_OF_STARS_FOR_UNLOCK;
                break;
            case LEVEL_COLLECTION_BEAR_ID:
                totalNumberOfStars = LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_DEER_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_WOLF_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_BEAR_NUMBER_OF_STARS_FOR_UNLOCK;
                break;
            case LEVEL_COLLECTION_ELEPHANT_ID:
                totalNumberOfStars = LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_DEER_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_WOLF_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_BEAR_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_ELEPHANT_NUMBER_OF_STARS_FOR_UNLOCK;
                break;
            case LEVEL_COLLECTION_EAGLE_ID:
                totalNumberOfStars = LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_DEER_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_WOLF_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_BEAR_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_ELEPHANT_NUMBER_OF_STARS_FOR_UNLOCK + LEVEL_COLLECTION_EAGLE_NUMBER_OF_STARS_FOR_UNLOCK;
                break;
            default:
                // Unknown IDs throw, because there is no default threshold.
                throw new IllegalArgumentException("You tried to get total number of stars for unlocke for a not existing levelCollection.");
        }
        return totalNumberOfStars;
    }

    public static int getLevelCollectionConstantFromPosition(int position) {
        // Positions outside 0 to 5 are rejected before indexing, so a bad position throws
        // IllegalArgumentException rather than an array index exception.
        if (position < 0 || position >= ALL_LEVEL_COLLECTIONS.length) {
            throw new IllegalArgumentException("There is no Level Collection associated with this ViewPager-position");
        }
        return ALL_LEVEL_COLLECTIONS[position];
    }

    /**
     * Used only to derive the maximum star count below.
     */
    private static final int MAXIMUM_NUMBER_OF_STARS_PER_LEVEL = 3; // maximum number of stars for each level
    public static int getMaximumNumberOfStars(int levelCollection) {
        // Throws for unknown IDs through getNumberOfLevels. For any valid ID the result is 25 * 3
        // = 75.
        return getNumberOfLevels(levelCollection) * MAXIMUM_NUMBER_OF_STARS_PER_LEVEL;
    }

    /**
     * Returns the picture for an unlocked collection. getImageResourceFrontLevelCollectionLocked
     * returns the locked counterpart for the same ID, and both must cover the same six cases.
     */
    public static int getImageResourceFrontLevelCollectionUnlocked(int levelCollection) {
        int imageResource;
        switch (levelCollection) {
            case LEVEL_COLLECTION_FLAMINGO_ID:
                imageResource = R.drawable.stage_flamingo;
                break;
            case LEVEL_COLLECTION_DEER_ID:
                imageResource = R.drawable.stage_deer;
                break;

            case LEVEL_COLLECTION_WOLF_ID:
                imageResource = R.drawable.stage_wolf;
                break;
            case LEVEL_COLLECTION_BEAR_ID:
                imageResource = R.drawable.stage_bear;
                break;
            case LEVEL_COLLECTION_ELEPHANT_ID:
                imageResource = R.drawable.stage_elephant;
                break;
            case LEVEL_COLLECTION_EAGLE_ID:
                imageResource = R.drawable.stage_eagle;
                break;
            default:
                throw new IllegalArgumentException("You tried to get ImageResource of a not existing levelCollection.");
        }
        return imageResource;
    }

    /**
     * Uses the same ID set and exception as the unlocked variant; only the _locked drawables
     * differ.
     */
    public static int getImageResourceFrontLevelCollectionLocked(int levelCollection) {
        int lockedImageResource;
        switch (levelCollection) {
            case LEVEL_COLLECTION_FLAMINGO_ID:
                lockedImageResource = R.drawable.stage_flamingo_locked;
                break;
            case LEVEL_COLLECTION_DEER_ID:
                lockedImageResource = R.drawable.stage_deer_locked;
                break;
            case LEVEL_COLLECTION_WOLF_ID:
                lockedImageResource = R.drawable.stage_wolf_locked;
                break;
            case LEVEL_COLLECTION_BEAR_ID:
                lockedImageResource = R.drawable.stage_bear_locked;
                break;
            case LEVEL_COLLECTION_ELEPHANT_ID:
                lockedImageResource = R.drawable.stage_elephant_locked;
                break;
            case LEVEL_COLLECTION_EAGLE_ID:
                lockedImageResource = R.drawable.stage_eagle_locked;
                break;
            default:
                throw new IllegalArgumentException("You tried to get ImageResource of a not existing levelCollection.");
        }
        return lockedImageResource;
    }

    /**
     * Returns the small header picture for each collection, keyed the same way and throwing for
     * any other ID.
     */
    public static int getImageResourceHeaderLevelCollection(int levelCollection) {
        int headerImageResource;
        switch (levelCollection) {
            case LEVEL_COLLECTION_FLAMINGO_ID:
                headerImageResource = R.drawable.level_collection_header_image_flamingo_small;
                break;
            case LEVEL_COLLECTION_DEER_ID:
                headerImageResource = R.drawable.level_collection_header_image_deer_small;
                break;
            case LEVEL_COLLECTION_WOLF_ID:
                headerImageResource = R.drawable.level_collection_header_image_wolf_small;
                break;
            case LEVEL_COLLECTION_BEAR_ID:
                headerImageResource = R.drawable.level_collection_header_image_bear_small;
                break;
            case LEVEL_COLLECTION_ELEPHANT_ID:
                headerImageResource = R.drawable.level_collection_header_image_elephant_small;
                break;
            case LEVEL_COLLECTION_EAGLE_ID:
                headerImageResource = R.drawable.level_collection_header_image_eagle_small;
                break;
            default:
                throw new IllegalArgumentException("You tried to get ImageResource of a not existing levelCollection.");
        }
        return headerImageResource;
    }

    /**
     * Counts the levels in every collection ordered before this one. Unlike getNumberOfLevels, it
     * sums each collection's own NUMBER_OF_LEVELS field. Worked values: FLAMINGO 0, DEER 25, WOLF
     * 50, BEAR 75, ELEPHANT 100, EAGLE 125.
     */
    public static int getTotalNumberOfPreviousLevels(int levelCollection) {
        int totalNumberOfPreviousLevels;
        switch (levelCollection) {
            case LEVEL_COLLECTION_FLAMINGO_ID:
                // No collection comes before FLAMINGO, so the count is 0.
                totalNumberOfPreviousLevels = 0;
                break;
            case LEVEL_COLLECTION_DEER_ID:
                totalNumberOfPreviousLevels = LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_LEVELS;
                break;
            case LEVEL_COLLECTION_WOLF_ID:
                totalNumberOfPreviousLevels = LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_LEVELS + LEVEL_COLLECTION_DEER_NUMBER_OF_LEVELS;
                break;
            case LEVEL_COLLECTION_BEAR_ID:
                totalNumberOfPreviousLevels = LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_LEVELS + LEVEL_COLLECTION_DEER_NUMBER_OF_LEVELS + LEVEL_COLLECTION_WOLF_NUMBER_OF_LEVELS;
                break;
            case LEVEL_COLLECTION_ELEPHANT_ID:
                totalNumberOfPreviousLevels = LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_LEVELS + LEVEL_COLLECTION_DEER_NUMBER_OF_LEVELS + LEVEL_COLLECTION_WOLF_NUMBER_OF_LEVELS + LEVEL_COLLECTION_BEAR_NUMBER_OF_LEVELS;
                break;
            case LEVEL_COLLECTION_EAGLE_ID:
                // EAGLE's own level count is left out, because only the five collections before it
                // are counted.
                totalNumberOfPreviousLevels = LEVEL_COLLECTION_FLAMINGO_NUMBER_OF_LEVELS + LEVEL_COLLECTION_DEER_NUMBER_OF_LEVELS + LEVEL_COLLECTION_WOLF_NUMBER_OF_LEVELS + LEVEL_COLLECTION_BEAR_NUMBER_OF_LEVELS + LEVEL_COLLECTION_ELEPHANT_NUMBER_OF_LEVELS;
                break;
            default:
                throw new IllegalArgumentException("You tried to get ImageResource of a not existing levelCollection.");
        }
        return totalNumberOfPreviousLevels;
    }
}
