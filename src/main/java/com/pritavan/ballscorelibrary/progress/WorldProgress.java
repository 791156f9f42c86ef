/*
 * Keeps the world-record time for every level of every level collection in memory, and caches it
 * in shared preferences as JSON together with the time of the last save. The constructor reuses
 * the cached JSON when it is at most five days old and otherwise removes it. Either way it then
 * asks ParseComHelper for fresh highscores, and processParseObjectList swaps in a complete new
 * table. uploadPossibleWorldRecord sends a finished time to a Parse cloud function, stores the
 * value it returns and rewrites the cache. Until any data has arrived, getRecord answers
 * RECORD_LIST_IS_EMPTY.
 */
package com.pritavan.ballscorelibrary.progress;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.connectivity.ParseComHelper;
import com.pritavan.ballscorelibrary.core.Global;
import com.pritavan.ballscorelibrary.game.utils.LevelCollectionHelper;
import com.pritavan.ballscorelibrary.game.utils.LevelHelper;
import com.pritavan.ballscorelibrary.utils.SharedPreferenceHelper;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorldProgress {

	private static final String TAG ="WorldProgress";
	private final Global mGlobal;
	/**
	 * Outer key is a level collection constant, inner key is the level number starting at 1, and
	 * the value is the record time in milliseconds; an empty outer array means no data has been
	 * loaded or downloaded yet.
	 */
	private SparseArray<SparseIntArray> mRecordList;
	/**
	 * 1000 * 60 * 60 * 24 * 5 = 432,000,000 ms.
	 */
	public static final long EXPIRATION_IN_MILLISECONDS = 1000L*60*60*24*5; //5 days
	public static final int RECORD_LIST_IS_EMPTY = -999;
	
	public WorldProgress(Global global) {
		mRecordList = new SparseArray<SparseIntArray>();
		mGlobal = global;
		// A stale cache is dropped rather than shown, so the table stays empty until the download
		// finishes.
		if(!isDataInSharedPreferencesExpired()){
			loadFromSharedPreferences();
		}else {
			clearSharedPreferences();
		}
		// Runs even when fresh cached data was loaded, so the cache is always refreshed from the
		// backend.
		downloadHighscoresInBackground();
	}
	
	public int getRecord(int levelCollection, int levelNumber){
		int record;
		// Arguments are validated only when data exists; while the table is empty, any arguments,
		// valid or not, just get the sentinel.
		if(mRecordList.size() != 0){
			if(!LevelCollectionHelper.isConstantValid(levelCollection) || !LevelHelper.isLevelNumberValid(levelCollection, levelNumber)){
				throw new IllegalArgumentException("Called the WorldProgress.getRecord-method with invalid levelCollection or levelNumber.");
			}
			// SparseIntArray.get returns 0 for a level that has no entry.
			record = mRecordList.get(levelCollection).get(levelNumber);
		}else {
			record = RECORD_LIST_IS_EMPTY;
		}
		return record;
	}
	
	public void downloadHighscoresInBackground() {
		ParseComHelper.getHighscoresInBackground(mGlobal);
	}

	public void uploadPossibleWorldRecord(final int levelCollection, final int levelNumber, final int timeInMilliseconds) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("levelCollection", levelCollection);
		params.put("levelNumber", levelNumber);
		params.put("timeInMilliseconds", timeInMilliseconds);
		ParseCloud.callFunctionInBackground("postPossibleWorldRecordLive", params, new FunctionCallback<Integer>() {
			@Override
			public void done(Integer newHighscore, ParseException e) {
				if (e == null) {
					// A negative result from the cloud function means no new record, so the table
					// is left unchanged.
					if (newHighscore >= 0 && mRecordList != null && mRecordList.get(levelCollection) != null) {
						mRecordList.get(levelCollection).put(levelNumber, newHighscore);
					}// else, ignore that the update did not go through.
					// Runs whenever the call succeeds, even when nothing changed, so the cache
					// timestamp is refreshed as well.
					saveToSharedPreferences();
				}// else, ignore that the update did not go through.
			}
		});
	}
	
    ///////////////////////////////////////////////////
    //   SHARED PREFERENCE FILE OPERATIONS           //
    ///////////////////////////////////////////////////
	private boolean isDataInSharedPreferencesExpired(){
		// With no saved timestamp the default -1 makes diff about the current epoch milliseconds,
		// far above the limit, so missing data counts as expired.
		long lastUpdate = SharedPreferenceHelper.getLong(mGlobal, R.string.KEY_SHARED_PREFS_WORLD_PROGRESS_EXPIRATION, -1L);
		long timeNow = System.currentTimeMillis();
		long diff = timeNow - lastUpdate;
		return diff > EXPIRATION_IN_MILLISECONDS;
	}
	
	private void saveToSharedPreferences() {
		try {
			JSONObject jsonObject = toJSONObject();
			String key = mGlobal.getResources().getString(R.string.KEY_SHARED_PREFS_WORLD_PROGRESS);
			// toJSONObject gives null for an empty table, so an empty table is never written and
			// the timestamp is not moved forward.
			if (jsonObject != null) {
				SharedPreferenceHelper.putString(mGlobal, key, jsonObject.toString());
				updateDataExpirationDate();
			} else {
				Log.d(TAG, "JSON IS NULL");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void updateDataExpirationDate(){
		SharedPreferenceHelper.putLong(mGlobal, R.string.KEY_SHARED_PREFS_WORLD_PROGRESS_EXPIRATION, System.currentTimeMillis());
	}
	
	private void loadFromSharedPreferences() {
        String key = mGlobal.getResources().getString(R.string.KEY_SHARED_PREFS_WORLD_PROGRESS);
        String worldProgressJSONString = SharedPreferenceHelper.getString(mGlobal, key, null);
        // If condition means that it can not find any SharedPreferences-file and no default value were provided.
        if (worldProgressJSONString == null) {
        	mRecordList.clear();
        } else {
			JSONObject worldProgressJSONObject;
			try {
				worldProgressJSONObject = new JSONObject(worldProgressJSONString);
				processJSONObject(worldProgressJSONObject);
			} catch (JSONException e) {
				//The data is corrupt for whatever reason, we remove it and data will be downloaded from backend shortly.
				SharedPreferenceHelper.remove(mGlobal, key);
				// processJSONObject may already have appended some collections before it threw, so
				// the partial table is cleared as well.
				mRecordList.clear();
				e.printStackTrace();
			}
        }
    }
	
	/**
	 * Clears the world progress data from the shared preferences.
	 */
	private void clearSharedPreferences(){
		String key = mGlobal.getResources().getString(R.string.KEY_SHARED_PREFS_WORLD_PROGRESS);
		// Only the JSON is removed; the expiration timestamp key stays.
		SharedPreferenceHelper.remove(mGlobal, key);
	}

    private void processJSONObject(JSONObject jsonObject) throws JSONException {
	    String keyLevelCollection =  mGlobal.getResources().getString(R.string.KEY_JSON_WORLD_PROGRESS_LEVEL_COLLECTION_);
        for (int levelCollectionConstant : LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
            // The key is the resource prefix followed by the collection constant, for example
            // prefix + "3"; a missing key throws JSONException.
            JSONArray jsonArray = jsonObject.getJSONArray(keyLevelCollection + levelCollectionConstant);
            SparseIntArray recordsInLevelCollectionList = new SparseIntArray();
            //Go through all levels for each levelCollection.
            for (int level = 1; level <= LevelCollectionHelper.getNumberOfLevels(levelCollectionConstant); level++) {
                // Level n is read from array index n - 1, so the stored array must hold at least
                // as many entries as the collection has levels.
                recordsInLevelCollectionList.append(level, jsonArray.getInt(level - 1));
            }
            mRecordList.append(levelCollectionConstant, recordsInLevelCollectionList);
        }
    }
    
    private JSONObject toJSONObject() throws JSONException {
    	JSONObject jsonObject;
    	if(mRecordList.size() == 0) {
    		jsonObject = null;
    	}else {
        	jsonObject = new JSONObject();
		    String keyLevelCollection =  mGlobal.getResources().getString(R.string.KEY_JSON_WORLD_PROGRESS_LEVEL_COLLECTION_);
	        for (int levelCollectionConstant : LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
	            JSONArray jsonArray = new JSONArray();

	            //Go through all levels for each levelCollection.
	            for (int level = 1; level <= LevelCollectionHelper.getNumberOfLevels(levelCollectionConstant); level++) {
	                // Mirrors processJSONObject: level n goes to index n - 1.
	                jsonArray.put(mRecordList.get(levelCollectionConstant).get(level));
	            }
	            jsonObject.put(keyLevelCollection + levelCollectionConstant, jsonArray);
	        }
    	}
    	return jsonObject;
    }
    ///////////////////////////////////////////////////
    //   END: SHARED PREFERENCE FILE OPERATIONS      //
    ///////////////////////////////////////////////////

	public void processParseObjectList(List<ParseObject> highscores) {
		// The new table is built completely before the swap, so getRecord never sees a half-filled
		// table.
		SparseArray<SparseIntArray> newRecordList = new SparseArray<SparseIntArray>();
		for (int levelCollectionConstant : LevelCollectionHelper.ALL_LEVEL_COLLECTIONS) {
			// Every known collection gets an inner array, even with no highscores, so later
			// lookups by collection find one.
			newRecordList.append(levelCollectionConstant, new SparseIntArray());
		}
		for(ParseObject highscore : highscores){
			// If two highscores share a level, SparseIntArray.append falls back to put, and the
			// later one wins.
			newRecordList.get(highscore.getInt("levelCollection")).append(highscore.getInt("levelNumber"), highscore.getInt("timeInMilliseconds"));
		}
		// The downloaded table replaces memory only; it reaches shared preferences at the next
		// saveToSharedPreferences.
		mRecordList = newRecordList;
	}
}
