/*
 * Tracks one level's progress: whether it is unlocked, whether it is completed, the best time, the
 * best star count, and how often it was played, failed and succeeded. An instance comes either
 * from defaults or from a JSON object whose keys are string resources, and toJSON writes those
 * same keys back. Every outcome method refuses a locked level and raises the play count.
 * completedWith also keeps only improvements in time and stars. The value -1 marks time and stars
 * as not set.
 */
package com.pritavan.ballscorelibrary.progress;

import android.content.res.Resources;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.Global;
import com.pritavan.ballscorelibrary.game.utils.LevelHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelProgress {

    private static final String TAG = "LevelProgress";
    /**
     * Sentinel for "no stars yet". It is kept until the first completion, and it is also what
     * toJSON writes for a level that was never completed.
     */
    public static final int NUMBER_OF_STARS_NOT_SET = -1;
    public static final int TIME_IN_MILLIS_NOT_SET = -1;

    private final Global mGlobal;

    private final int mLevelCollection;
    private final int mLevelNumber;
    /**
     * Only unlock() can change this to true after construction. Nothing sets it back to false.
     */
    private boolean isUnlocked;
    /**
     * Best (lowest) completion time. It stays at TIME_IN_MILLIS_NOT_SET until the first
     * completion.
     */
    private int mTimeInMillis;
    /**
     * Best (highest) star count. It stays at NUMBER_OF_STARS_NOT_SET until the first completion.
     */
    private int mNumberOfStars;
    /**
     * Kept equal to failed plus succeeded, because every outcome method raises the play count and
     * exactly one of the other two. The four-argument constructor leaves failed and succeeded at
     * Java's default of 0.
     */
    private int mNumberOfTimesPlayed;
    private int mNumberOfTimesFailed;
    private int mNumberOfTimesSucceeded;
    private boolean isCompleted;

    public static LevelProgress create(Global global, int levelCollection, int levelNumber, boolean isUnlocked) {
        return new LevelProgress(global, levelCollection, levelNumber, isUnlocked);
    }

    /**
     * Reads the collection, level number and unlocked flag first. A locked level ignores all other
     * keys and gets defaults. Stars and time are read only when the completed flag is true;
     * otherwise they stay -1. A missing key or a wrong type throws JSONException.
     */
    public static LevelProgress create(Global global, JSONObject jsonObject) throws JSONException {
        int levelCollection = jsonObject.getInt(global.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_LEVEL_COLLECTION));
        int levelNumber = jsonObject.getInt(global.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_LEVEL_NUMBER));
        boolean isUnlocked = jsonObject.getBoolean(global.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_IS_UNLOCKED));

        LevelProgress levelProgress;

        if(!isUnlocked) {
            levelProgress = new LevelProgress(global, levelCollection, levelNumber, isUnlocked);
        } else {
            int numberOfTimesFailed = jsonObject.getInt(global.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_NUMBER_OF_TIMES_FAILED));
            int numberOfTimesSucceeded = jsonObject.getInt(global.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_NUMBER_OF_TIMES_SUCCEEDED));
            // The play count is derived, not stored. For example, 3 failures and 2 successes give
            // 5 plays.
            int numberOfTimesPlayed = numberOfTimesFailed + numberOfTimesSucceeded;

            boolean isCompleted = jsonObject.getBoolean(global.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_IS_COMPLETED));
            int numberOfStars;
            int timeInMillis;
            if(!isCompleted) {
                numberOfStars = NUMBER_OF_STARS_NOT_SET;
                timeInMillis = TIME_IN_MILLIS_NOT_SET;
            } else {
                numberOfStars = jsonObject.getInt(global.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_NUMBER_OF_STARS));
                timeInMillis = jsonObject.getInt(global.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_TIME_IN_MILLIS));
            }
            // The constructor below marks the level unlocked and works out completion again from
            // stars and time. A stored completed flag with a stored value of -1 therefore loads as
            // not completed.
            levelProgress = new LevelProgress(global, levelCollection, levelNumber, timeInMillis, numberOfStars, numberOfTimesPlayed, numberOfTimesFailed, numberOfTimesSucceeded);
        }

        return levelProgress;
    }

    /**
     * Defaults for a level not yet played: not completed, time and stars unset, all counters zero.
     */
    public LevelProgress(Global global, int levelCollection, int levelNumber, boolean isUnlocked) {
        this.mGlobal = global;
        this.mLevelCollection = levelCollection;
        this.mLevelNumber = levelNumber;
        this.mNumberOfTimesPlayed = 0;
        this.isUnlocked = isUnlocked;

        this.isCompleted = false;
        this.mTimeInMillis = TIME_IN_MILLIS_NOT_SET;
        this.mNumberOfStars = NUMBER_OF_STARS_NOT_SET;
    }

    /**
     * Always produces an unlocked level. The counts are taken as given, and the play count is not
     * checked against failed plus succeeded.
     */
    public LevelProgress(Global global, int levelCollection, int levelNumber, int timeInMillis, int numberOfStars, int numberofTimesPlayed, int numberOfTimesFailed,int numberOfTimesSucceeded ) {
        this.mGlobal = global;
        this.mLevelCollection = levelCollection;
        this.mLevelNumber = levelNumber;
        this.mNumberOfTimesPlayed = numberofTimesPlayed;
        this.mNumberOfTimesFailed = numberOfTimesFailed;
        this.mNumberOfTimesSucceeded = numberOfTimesSucceeded;

        this.isUnlocked = true;
        this.mTimeInMillis = timeInMillis;
        this.mNumberOfStars = numberOfStars;

        // Both values must be set. If either is -1, isCompleted keeps its default of false.
        if(this.mNumberOfStars != NUMBER_OF_STARS_NOT_SET && this.mTimeInMillis != TIME_IN_MILLIS_NOT_SET) {
            this.isCompleted = true;
        }


    }

    /**
     * Validates both values against LevelHelper's limits for this level before it checks the
     * unlocked state. So an invalid value on a locked level throws IllegalArgumentException, not
     * IllegalStateException. Time and stars improve independently. With a best of 40000 ms and 2
     * stars, a run of 35000 ms and 1 star leaves 35000 ms and 2 stars.
     */
    public void completedWith(int timeInMillis, int numberOfStars) {

        if(!LevelHelper.isTimeValid(mGlobal, mLevelCollection, mLevelNumber, timeInMillis) || !LevelHelper.isNumberOfStarsValid(mGlobal, mLevelCollection, mLevelNumber, numberOfStars)) {
            throw new IllegalArgumentException("Trying to complete LevelProgress with illegal timeInMillis or numberOfStars-value");
        } else if(!this.isUnlocked) {
            throw new IllegalStateException("The level: col" + mLevelCollection + "nr" + mLevelNumber + ", was played without being unlocked.");
        }
        if(!this.isCompleted) {
            isCompleted = true;
        }
        if(isTimeAnImprovement(timeInMillis)) {
            mTimeInMillis = timeInMillis;
        }
        if(isNumberOfStarsAnImprovement(numberOfStars)) {
            mNumberOfStars = numberOfStars;
        }
        // Both counters rise together, which keeps plays equal to failures plus successes.
        mNumberOfTimesPlayed++;
        mNumberOfTimesSucceeded++;

    }

    /**
     * The four failure-style methods behave the same way: they reject a locked level, then count
     * one play and one failure.
     */
    public void cancelledPrematurely() {
        if (!this.isUnlocked) {
            throw new IllegalStateException("The level: col" + mLevelCollection + "nr" + mLevelNumber + ", was played without being unlocked.");
        }
        mNumberOfTimesPlayed++;
        mNumberOfTimesFailed++;
    }

    public void failedByBeingKilled() {
        if(!this.isUnlocked) {
            throw new IllegalStateException("The level: col" + mLevelCollection + "nr" + mLevelNumber + ", was played without being unlocked.");
        }
        mNumberOfTimesPlayed++;
        mNumberOfTimesFailed++;
    }

    public void failedByGhostVSPacMan() {
        if(!this.isUnlocked) {
            throw new IllegalStateException("The level: col" + mLevelCollection + "nr" + mLevelNumber + ", was played without being unlocked.");
        }
        mNumberOfTimesPlayed++;
        mNumberOfTimesFailed++;
    }

    public void failedByTimeRanOut() {
        if(!this.isUnlocked) {
            throw new IllegalStateException("The level: col" + mLevelCollection + "nr" + mLevelNumber + ", was played without being unlocked.");
        }
        mNumberOfTimesPlayed++;
        mNumberOfTimesFailed++;
    }


    /**
     * The parameter hides the field of the same name, so the keys are looked up through the Global
     * passed in. Every field is written, including stars and time as -1 when the level is not
     * completed, and the counts of a locked level. create skips those values on reading. Returns
     * null if a key resource is missing or a put fails.
     */
    public JSONObject toJSON(Global mGlobal) {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject();
            jsonObject.put(mGlobal.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_LEVEL_COLLECTION), mLevelCollection);
            jsonObject.put(mGlobal.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_LEVEL_NUMBER), mLevelNumber);
            jsonObject.put(mGlobal.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_IS_UNLOCKED), isUnlocked);
            jsonObject.put(mGlobal.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_NUMBER_OF_TIMES_FAILED), mNumberOfTimesFailed);
            jsonObject.put(mGlobal.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_NUMBER_OF_TIMES_SUCCEEDED), mNumberOfTimesSucceeded);

            jsonObject.put(mGlobal.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_IS_COMPLETED), isCompleted);
            jsonObject.put(mGlobal.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_NUMBER_OF_STARS), mNumberOfStars);
            jsonObject.put(mGlobal.getResources().getString(R.string.KEY_JSON_LEVEL_PROGRESS_TIME_IN_MILLIS), mTimeInMillis);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            jsonObject = null;
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Yields null whenever toJSON does, rather than throwing.
     */
    public String toString(Global global) {
        JSONObject jsonObject = this.toJSON(global);
        return jsonObject == null ? null : jsonObject.toString();
    }

    public int getmLevelNumber() {
        return mLevelNumber;
    }

    public int getmNumberOfStars() {
        return mNumberOfStars;
    }

    public int getmTimeInMillis() {
        return mTimeInMillis;
    }

    public int getmNumberOfTimesPlayed() {
        return mNumberOfTimesPlayed;
    }

    public int getmNumberOfTimesFailed() {
        return mNumberOfTimesFailed;
    }

    public int getmNumberOfTimesSucceeded() {
        return mNumberOfTimesSucceeded;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    /**
     * Changes only the flag. Counters, time and stars stay as they were.
     */
    public void unlock() {
        this.isUnlocked = true;
    }

    /**
     * A lower time wins. When no time is set, any value is accepted.
     */
    private boolean isTimeAnImprovement(int timeInMillis) {
        return mTimeInMillis == TIME_IN_MILLIS_NOT_SET || timeInMillis < mTimeInMillis;
    }

    /**
     * A higher star count wins, and an equal count is not an improvement. When no count is set,
     * any value is accepted.
     */
    private boolean isNumberOfStarsAnImprovement(int numberOfStars) {
        return mNumberOfStars == NUMBER_OF_STARS_NOT_SET || numberOfStars > mNumberOfStars;
    }
}
