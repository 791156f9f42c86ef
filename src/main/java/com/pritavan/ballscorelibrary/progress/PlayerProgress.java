/*
 * Holds the player's progress for every level collection as a map from collection constant to a
 * map from level number to LevelProgress, plus a cached star total per collection. Loading builds
 * each collection through LevelCollectionProgress, which reads the newest stored JSON through
 * ContentProviderHelper or falls back to defaults. It then saves everything straight back. Game
 * outcomes update one LevelProgress and save its collection, and each save also checks every
 * level's time for a world record. In review mode nothing is read or saved, and several queries
 * return fixed values.
 */
package com.pritavan.ballscorelibrary.progress;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.core.Global;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.game.utils.LevelHelper;
import com.pritavan.ballscorelibrary.utils.ContentProviderHelper;
import com.pritavan.ballscorelibrary.utils.TimeHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerProgress {

    private static final String TAG = "PlayerProgress";

    private final Global mGlobal;

    /**
     * Sum of stars of completed levels, keyed by collection. It is recomputed only on load and
     * after a completion.
     */
    private SparseIntArray mNumberOfStars;
    private SparseArray<SparseArray<LevelProgress>> mTotalCollection;
    /**
     * Set by syncIfNecessary when stored data may have changed, and cleared by loadPlayerProgress.
     */
    private boolean needsUpdate = false;

    public PlayerProgress(Global global) {
        this.mGlobal = global;

        loadPlayerProgress();

    }

    public void loadPlayerProgressIfNecessary() {
        if (needsUpdate) {
            loadPlayerProgress();
        }
    }

    /**
     * Replaces all in-memory progress with stored data. Collections must be built before the star
     * totals, because updateNumberOfStars reads mTotalCollection. The closing saveAll writes the
     * data back and may upload world records. A JSONException there is only printed, but
     * needsUpdate is still cleared.
     */
    private void loadPlayerProgress() {
        mTotalCollection = new SparseArray<>();

        for(int levelCollectionConstant : LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
            LevelCollectionProgress levelCollectionProgress = new LevelCollectionProgress(levelCollectionConstant);
            mTotalCollection.append(levelCollectionConstant, levelCollectionProgress.mCollection);
        }

        mNumberOfStars = new SparseIntArray();
        initializeNumberOfStars();

        try {
            saveAll();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        needsUpdate = false;
    }

    /**
     * Syncs first, so the result applies to the newest stored progress. Note that the argument
     * order (stars, then time) differs from completedWith (time, then stars). An exception from
     * completedWith propagates before anything is unlocked or saved.
     */
    public void completedLevelWith(int levelCollection, int levelNumber, int numberOfStars, int timeInMillis) {
        syncIfNecessary();
        // Read before completedWith, because that call marks the level completed. Only a first
        // completion unlocks another level.
        boolean wasAlreadyCompleted = mTotalCollection.get(levelCollection).get(levelNumber).isCompleted();
        mTotalCollection.get(levelCollection).get(levelNumber).completedWith(timeInMillis, numberOfStars);
        if (!wasAlreadyCompleted) {
            unlockNextLevel(levelCollection);
        }
        // Only this collection's star total is recomputed, since only one of its levels changed.
        updateNumberOfStars(levelCollection);
        try {
            save(levelCollection);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike completedLevelWith, this does not call syncIfNecessary. It reloads only if the map is
     * null. The three failure methods below follow the same pattern.
     */
    public void cancelledLevel(int collection, int levelNumber) {
        if(mTotalCollection == null) {
            loadPlayerProgress();
        }
        mTotalCollection.get(collection).get(levelNumber).cancelledPrematurely();
        try {
            save(collection);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void failedByEnemy(int collection, int levelNumber) {
        if(mTotalCollection == null) {
            loadPlayerProgress();
        }
        mTotalCollection.get(collection).get(levelNumber).failedByBeingKilled();
        try {
            save(collection);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void failedByGhostVSPacMan(int collection, int levelNumber) {
        if(mTotalCollection == null) {
            loadPlayerProgress();
        }
        mTotalCollection.get(collection).get(levelNumber).failedByGhostVSPacMan();
        try {
            save(collection);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void failedByTimeRanOut(int collection, int levelNumber) {
        if(mTotalCollection == null) {
            loadPlayerProgress();
        }
        mTotalCollection.get(collection).get(levelNumber).failedByTimeRanOut();
        try {
            save(collection);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the collections in the order of ALL_LEVEL_COLLECTIONS. The first JSONException stops
     * the loop, so later collections are left unsaved.
     */
    public void saveAll() throws JSONException {

        for(int levelCollectionConstant : LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
            save(levelCollectionConstant);
        }
    }

    /**
     * Nothing is persisted in review mode. Every call also checks each level's time for a
     * world record and may upload it, so saveAll checks all collections. The time passed is -1 for
     * levels never completed.
     */
    private void save(int levelCollectionConstant) throws JSONException {
        if(mGlobal.getGameVersionFlag() == Global.GAME_VERSION_REVIEW) {
            return;
        }

        if(mTotalCollection == null) {
            throw new IllegalStateException("Total Level Collection in PlayerProgress-Object was empty when trying to save.");
        }
        JSONArray allLevelCollectionProgress = new JSONArray();

        //Collecting the progress of each level of the collection in one JSONArray
        for(int levelNumber = 1; levelNumber <= LevelCollectionHelper.getNumberOfLevels(levelCollectionConstant); levelNumber++) {

            //Check highscore and save to backend if required
            if(LevelHelper.isWorldRecord(mGlobal, levelCollectionConstant, levelNumber, getTimeInMillis(levelCollectionConstant, levelNumber))) {
                mGlobal.mWorldProgress.uploadPossibleWorldRecord(levelCollectionConstant, levelNumber, getTimeInMillis(levelCollectionConstant, levelNumber));
            }

            // Entries are stored in level order, but on reading each entry's level number comes
            // from its own JSON, not from its index.
            allLevelCollectionProgress.put(mTotalCollection.get(levelCollectionConstant).get(levelNumber).toJSON(mGlobal));
        }

        //The JSONArray is stored in a JSONObject under the collection progress array key.
        JSONObject jsonLevelCollectionProgress = new JSONObject();
        jsonLevelCollectionProgress.put(mGlobal.getResources().getString(R.string.KEY_JSON_COLLECTION_PROGRESS_ARRAY), allLevelCollectionProgress);

        String jsonLevelCollectionProgressString = jsonLevelCollectionProgress.toString();

        // The whole collection is written as one JSON string for its constant.
        ContentProviderHelper.putLevelCollection(mGlobal, levelCollectionConstant, jsonLevelCollectionProgressString);
    }

    /**
     * Review mode never reloads; missing data forces a reload; otherwise a reload happens
     * only when ContentProviderHelper reports a sync. loadPlayerProgress clears needsUpdate.
     */
    public void syncIfNecessary() {
        if(mGlobal.getGameVersionFlag() == Global.GAME_VERSION_REVIEW) {
            needsUpdate = false;
        }
        else if(mTotalCollection == null || mNumberOfStars == null) {
            Log.d(TAG, "SyncIfNecessary: TotalColl or NumberOfStars NULL");
            needsUpdate = true;
        } else if(ContentProviderHelper.syncIfNecessary(mGlobal)) {
            needsUpdate = true;
            Log.d(TAG, "SyncIfNecessary: sync happened, so playerprogress needs update");
        }
        loadPlayerProgressIfNecessary();
    }

    /**
     * Unlocks the lowest-numbered locked level in the collection, which is not necessarily the one
     * after the completed level. If levels 1 to 5 are unlocked, a first completion of level 2
     * unlocks level 6. If every level is already unlocked, nothing changes.
     */
    private void unlockNextLevel(int levelCollection) {

        for(int levelNumber = 1; levelNumber <= LevelCollectionHelper.getNumberOfLevels(levelCollection); levelNumber++) {
            if(!mTotalCollection.get(levelCollection).get(levelNumber).isUnlocked()) {
                mTotalCollection.get(levelCollection).get(levelNumber).unlock();
                break;
            }
        }

    }

    /**
     * A collection opens by enough completed levels before it or by enough total stars; in review mode
     * it is always open.
     */
    public boolean isLeveLCollectionUnlocked(int collection) {
        return getTotalNumberOfCompletedLevels() >= LevelCollectionHelper.getTotalNumberOfPreviousLevels(collection) || mGlobal.getGameVersionFlag() == Global.GAME_VERSION_REVIEW ||
                getTotalNumberOfStars() >= LevelCollectionHelper.getTotalNumberOfStarsForUnlock(collection);
    }

    /**
     * The review check comes before any load, so review mode never touches stored data here.
     */
    public boolean isLevelUnlocked(int collection, int levelNumber) {
        if(mGlobal.getGameVersionFlag() == Global.GAME_VERSION_REVIEW) {
            return true;
        }
        if(mTotalCollection == null) {
            loadPlayerProgress();
        }
        return mTotalCollection.get(collection).get(levelNumber).isUnlocked();
    }

    /**
     * In review mode every single level reports not completed, while
     * getTotalNumberOfCompletedLevels returns its own fixed count.
     */
    public boolean isLevelCompleted(int collection, int levelNumber) {
        if(mGlobal.getGameVersionFlag() == Global.GAME_VERSION_REVIEW) {
            return false;
        }
        if(mTotalCollection == null) {
            loadPlayerProgress();
        }
        return mTotalCollection.get(collection).get(levelNumber).isCompleted();
    }

    /**
     * Adds only completed levels, so the -1 of an unset star value never enters the sum. Completed
     * levels with 3 and 2 stars plus one uncompleted level give 5. If the map is null, the method
     * does nothing and the old cached total stays.
     */
    private void updateNumberOfStars(int levelCollection) {
        if(mTotalCollection != null) {
            int numberOfStars = 0;
            for(int levelNumber = 1; levelNumber <= LevelCollectionHelper.getNumberOfLevels(levelCollection); levelNumber++) {
                if(mTotalCollection.get(levelCollection).get(levelNumber).isCompleted()) {
                    numberOfStars += mTotalCollection.get(levelCollection).get(levelNumber).getmNumberOfStars();
                }
            }
            mNumberOfStars.put(levelCollection, numberOfStars);
        }
    }

    /**
     * Recomputes every collection's total from the level data. loadPlayerProgress relies on this
     * after it creates an empty cache.
     */
    public void initializeNumberOfStars() {
        for(int levelCollection : LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
            updateNumberOfStars(levelCollection);
        }
    }

    public int getNumberOfStars(int levelCollection) {
        if(mGlobal.getGameVersionFlag() == Global.GAME_VERSION_REVIEW) {
            return 0;
        }
        if(mNumberOfStars == null) {
            loadPlayerProgress();
        }
       // A collection with no cached entry counts as 0 stars.
       return mNumberOfStars.get(levelCollection, 0);
    }


    /**
     * In review mode every level reports the unset star value.
     */
    public int getNumberOfStars(int levelcollection, int levelNumber) {
        if(mGlobal.getGameVersionFlag() == Global.GAME_VERSION_REVIEW) {
            return LevelProgress.NUMBER_OF_STARS_NOT_SET;
        }
        if(mTotalCollection == null) {
            loadPlayerProgress();
        }
        return mTotalCollection.get(levelcollection).get(levelNumber).getmNumberOfStars();
    }

    /**
     * Walks every level of every collection. isLevelCompleted may trigger a load if the map is
     * null.
     */
    public int getTotalNumberOfCompletedLevels() {
        if(mGlobal.getGameVersionFlag() == Global.GAME_VERSION_REVIEW) {
            return 150;
        }
        int result = 0;

        for(int levelCollection : LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
            for (int levelNumber = 1; levelNumber <= LevelCollectionHelper.getNumberOfLevels(levelCollection); levelNumber++) {
                if (isLevelCompleted(levelCollection, levelNumber)) {
                    result++;
                }

            }
        }

        return result;
    }

    /**
     * Adds up the cached totals per collection rather than recounting the levels.
     */
    public int getTotalNumberOfStars() {
        if(mGlobal.getGameVersionFlag() == Global.GAME_VERSION_REVIEW) {
            return 0;
        }
        int result = 0;
        for(int levelCollection: LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
            result += getNumberOfStars(levelCollection);
        }

        return result;
    }

    /**
     * Each call to isLeveLCollectionUnlocked recounts completed levels across all collections, so
     * the cost grows with collections times levels.
     */
    public int getNumberOfUnlockedLevelCollections() {
        int result = 0;

        for(int levelCollection : LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
            if(isLeveLCollectionUnlocked(levelCollection)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Unlike the queries above, these time getters never load the map when it is null. An unset
     * time comes back as -1 instead of being converted.
     */
    public int getTimeInMinutes(int levelCollection, int levelNumber) {
        int timeInMillis = mTotalCollection.get(levelCollection).get(levelNumber).getmTimeInMillis();
        return timeInMillis == LevelProgress.TIME_IN_MILLIS_NOT_SET ? -1 : (int) (TimeHelper.millisToMinutes(timeInMillis));
    }

    public float getTimeInSecondsModuloMinutes(int levelCollection, int levelNumber) {
        int timeInMillis = mTotalCollection.get(levelCollection).get(levelNumber).getmTimeInMillis();
        return timeInMillis == LevelProgress.TIME_IN_MILLIS_NOT_SET ? -1 : TimeHelper.millisToSecondsModuloMinutes(timeInMillis);
    }

    /**
     * Returns the raw value, including -1 for a level never completed. save passes this value to
     * the world-record check.
     */
    public int getTimeInMillis(int levelCollection, int levelNumber) {
        return mTotalCollection.get(levelCollection).get(levelNumber).getmTimeInMillis();
    }


    /**
     * An inner class, so it can use the outer mGlobal. It builds one collection's map from stored
     * JSON or from defaults. PlayerProgress keeps only mCollection.
     */
    private class LevelCollectionProgress {

        private final int mLevelCollectionConstant;

        private final SparseArray<LevelProgress> mCollection = new SparseArray<>();

        public LevelCollectionProgress(int levelCollectionConstant) {
            if(!LevelCollectionHelper.isConstantValid(levelCollectionConstant)) {
                throw new IllegalArgumentException("A invalid levelCollectionConstant was given to the LevelCollectionProgress-constructor.");
            }
            this.mLevelCollectionConstant = levelCollectionConstant;

            String key = mGlobal.getResources().getString(R.string.KEY_SHARED_PREFS_LEVEL_PROGRESS_COLLECTION_) + mLevelCollectionConstant;
            String jsonLevelCollectionString = null;

            // In review mode nothing is read, so every collection starts from defaults.
            if(mGlobal.getGameVersionFlag() != Global.GAME_VERSION_REVIEW) {
                jsonLevelCollectionString = ContentProviderHelper.getMostRecentLevelCollectionJSON(mGlobal, String.valueOf(mLevelCollectionConstant));
            }

            // A null string means nothing was stored, or review mode skipped the read. Either way
            // the collection starts from defaults.
            if(jsonLevelCollectionString == null) {
                constructNewLevelCollection();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(jsonLevelCollectionString);
                    unpackJSONObject(jsonObject);

                } catch (JSONException e) {
                    // Any parse error, including one bad level entry, discards the stored progress
                    // for the whole collection and rebuilds it from defaults.
                    constructNewLevelCollection();
                }
            }
        }

        /**
         * Unlocks the first N levels and locks the rest. N comes from LevelCollectionHelper, or is
         * 25 in review mode. With N = 3, levels 1 to 3 are unlocked and level 4 onward is locked.
         */
        private void constructNewLevelCollection() {

            boolean isUnlocked;
            // Needed because this can run after unpackJSONObject failed partway and left entries
            // behind.
            mCollection.clear();

            int numberOfUnlockedLevelsByDefault;

            if(mGlobal.getGameVersionFlag() != Global.GAME_VERSION_REVIEW) {
                numberOfUnlockedLevelsByDefault = LevelCollectionHelper.getMinimumNumberOfUnlockedLevels(mLevelCollectionConstant);
            } else {
                numberOfUnlockedLevelsByDefault = 25;
            }

            for(int levelNumber = 1; levelNumber <= LevelCollectionHelper.getNumberOfLevels(mLevelCollectionConstant); levelNumber++) {
                isUnlocked = levelNumber <= numberOfUnlockedLevelsByDefault;
                mCollection.append(levelNumber, LevelProgress.create(mGlobal, mLevelCollectionConstant, levelNumber, isUnlocked));
            }

        }

        /**
         * Entries are keyed by their stored level number, so array order does not matter. A later
         * duplicate number replaces an earlier one, and levels missing from the array are absent
         * from the map.
         */
        private void unpackJSONObject(JSONObject jsonObject) throws JSONException {
            JSONArray jsonArray = jsonObject.getJSONArray(mGlobal.getResources().getString(R.string.KEY_JSON_COLLECTION_PROGRESS_ARRAY));

            //Clear array before loading new levelprogressdata
            mCollection.clear();

            for(int jsonArrayCounter = 0; jsonArrayCounter < jsonArray.length(); jsonArrayCounter++) {
                LevelProgress levelProgress = LevelProgress.create(mGlobal, jsonArray.getJSONObject(jsonArrayCounter));
                int levelNumberOfProgress = levelProgress.getmLevelNumber();
                mCollection.append(levelNumberOfProgress, levelProgress);
            }
        }

    }

}
