/*
 * Parses a level's JSON resource into grid size, countdown time, star time thresholds, clear color
 * and a TileInfo per grid cell, then answers star and tile queries from them. create resolves the
 * resource ID and reads it as JSON; the constructor parses the goals part first and the tiles part
 * second. Each part turns a JSONException or missing string resource into
 * IllegalArgumentException. Collectible diamonds are counted while the tiles are parsed. The JSON
 * key names come from string resources rather than literals.
 */
package com.pritavan.ballscorelibrary.game;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.utils.LevelResourceHelper;
import com.pritavan.ballscorelibrary.game.utils.OpenGLColor;
import com.pritavan.ballscorelibrary.game.utils.TileTypeConstants;
import com.pritavan.ballscorelibrary.utils.TextResourceReader;
import com.pritavan.ballscorelibrary.utils.TwoCoordinateKey;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelInfo {
    private static final String TAG = "LevelInfo";

    /**
     * Both stay -1 until the tiles are parsed. The vertical count is overwritten by each column in
     * turn, so it ends up as the length of the last column.
     */
    public int mNumberTilesHorizontal = -1;
    public int mNumberTilesVertical = -1;
    private int mCountdownTimeInMillis;
    /**
     * Length is the maximum number of stars plus 1, and entries strictly decrease with the index,
     * as enforced during parsing.
     */
    private int[] mMaxTimeInMillisForStars;  // Index 0 contains the time to get 0-stars, aka just finish the level.
    private OpenGLColor mClearColor;
    private final HashMap<TwoCoordinateKey, TileInfo> mTileInfoMap = new HashMap<>();

    private int mNumberOfCollectibleDiamonds = 0;

    private final Context mContext;
    private final int mLevelCollection;
    private final int mLevelNumber;

    /**
     * A JSONException while reading the resource becomes IllegalStateException naming the
     * collection and number. The constructor's IllegalArgumentException passes through unchanged.
     */
    public static LevelInfo create(Context context, int levelCollection, int levelNumber) {
        int levelResourceId = LevelResourceHelper.getLevelResourceID(levelCollection, levelNumber);
        try {
            JSONObject levelJSON = TextResourceReader.readTextFileFromResourceToJSON(context, levelResourceId);
            return new LevelInfo(context, levelJSON, levelCollection, levelNumber);
        } catch (JSONException e) {
            throw new IllegalStateException("The JSONObject containing the level-info for LevelCollection "+ levelCollection + ", LevelNumber: " + levelNumber + " is corrupt.");
        }
    }

    public LevelInfo(Context context, JSONObject levelJSON, int levelCollection, int levelNumber) {
        mContext = context;
        mLevelCollection = levelCollection;
        mLevelNumber = levelNumber;
        getLevelInfoFromJSON(levelJSON);
        getTilesFromJSON(levelJSON);
    }


    /**
     * Example: a maximum of 3 stars with times [60000, 45000, 30000, 20000] passes, while [60000,
     * 45000, 45000, 20000] throws at index 2. That IllegalArgumentException is not caught here, so
     * its own message survives.
     */
    private void getLevelInfoFromJSON(JSONObject level) {
        try {
            mCountdownTimeInMillis = level.getInt(mContext.getResources().getString(R.string.KEY_JSON_LEVEL_INFORMATION_COUNTDOWN_TIME));
            int maxNumberOfStars = level.getInt(mContext.getResources().getString(R.string.KEY_JSON_LEVEL_INFORMATION_MAX_NUMBER_OF_STARS));
            mMaxTimeInMillisForStars = new int[maxNumberOfStars + 1];
            JSONArray maxTimeForStarsJsonArray = level.getJSONArray(mContext.getResources().getString(R.string.KEY_JSON_LEVEL_INFORMATION_MAX_TIMES_ARRAY));
            for (int i = 0; i <= maxNumberOfStars; i++) {
                mMaxTimeInMillisForStars[i] = maxTimeForStarsJsonArray.getInt(i);
                if (i != 0 && mMaxTimeInMillisForStars[i] >= mMaxTimeInMillisForStars[i - 1]) {
                    throw new IllegalArgumentException("This JSON is formed incorrect, the stars are not concequent. " + i + "-stars-time" + " >= " + (i - 1) + "-stars-time.");
                }
            }
        } catch (Resources.NotFoundException | JSONException e) {
            throw new IllegalArgumentException("The JSONObject that should represent this level and contain all its information is corrupt, something wrong in the goals-part.");
        }
    }

    /**
     * Outer JSON array index is x (column), inner index is y. Each cell is stored under key (x,y),
     * and its type constant decides whether it counts as a collectible diamond.
     */
    private void getTilesFromJSON(JSONObject level) {
        try {
            mClearColor = new OpenGLColor(level.getString(mContext.getResources().getString(R.string.KEY_JSON_LEVEL_INFORMATION_BACKGROUND_COLOR)));
            JSONArray columns = level.getJSONArray(mContext.getResources().getString(R.string.KEY_JSON_LEVEL_INFORMATION_TILE_GRID_COLUMNS));
            mNumberTilesHorizontal = columns.length();
            for (int x = 0; x < mNumberTilesHorizontal; x++) {
                JSONArray row = columns.getJSONArray(x);
                mNumberTilesVertical = row.length();
                for (int y = 0; y < mNumberTilesVertical; y++) {
                    JSONObject tile = row.getJSONObject(y);
                    TileInfo tileInfo = new TileInfo(mContext, tile, x, y);
                    mTileInfoMap.put(new TwoCoordinateKey(x, y), tileInfo);

                    if (tileInfo.getTypeConstant() == TileTypeConstants.COLLECTIBLE_DIAMOND) {
                        mNumberOfCollectibleDiamonds++;
                    }
                }
            }
        } catch (Resources.NotFoundException | JSONException e) {
            Log.d(TAG, "NotFoundException / JSONException: " + e.getMessage());
            throw new IllegalArgumentException("The JSONObject that should represent this level and contain all its information is corrupt, something wrong in the tiles-part.");
        }
    }

    /**
     * Example with [60000, 45000, 30000, 20000]: 50000 gives 0 stars at i=1, 40000 gives 1 at i=2,
     * and 25000 gives 2 at i=3. 15000 falls through to 3. Exactly 30000 is not greater than 30000,
     * so it also gets 2, because thresholds are inclusive.
     */
    public int calculateNumberOfStars(int timeInMillis) {
        if (timeInMillis < 0) {
            throw new IllegalStateException("TimeInMillis cannot be less than 0.");
        } else if (timeInMillis > mMaxTimeInMillisForStars[0]) {
            throw new IllegalStateException("TimeInMillis cannot be longer than the maximum-time for a level.");
        } else if (mMaxTimeInMillisForStars.length == 1) {
            return 0;
        } else {
            for (int i = 1; i < mMaxTimeInMillisForStars.length; i++) {
                if (timeInMillis > mMaxTimeInMillisForStars[i]) {
                    return i - 1;
                }
            }
            // If the code gets to here the timeInMillis is less than the timeInMillis for the highest achievable rank.
            return getMaximumNumberOfStars();
        }
    }

    public int getCountdownTimeInMillis() {
        return mCountdownTimeInMillis;
    }

    public int getMaximumNumberOfStars() {
        return (mMaxTimeInMillisForStars.length - 1);
    }

    public int getMaximumTimeInMillis() {
        return mMaxTimeInMillisForStars[0];
    }

    public int getMaximumTimeForStars(int numberOfStars) {
        // Valid star counts run from 0 to the maximum number of stars; index 0 is the plain
        // finishing limit.
        if ((mMaxTimeInMillisForStars.length > numberOfStars) && (numberOfStars >= 0)) {
            return mMaxTimeInMillisForStars[numberOfStars];
        } else {
            throw new IllegalArgumentException("In this level you cannot collect this number of stars.");
        }
    }

    public OpenGLColor getClearColor() {
        return mClearColor;
    }

    public int getNumberOfCollectibleDiamonds() {
        return mNumberOfCollectibleDiamonds;
    }

    /**
     * Coordinates outside the parsed grid find no TileInfo, so this and the two color getters
     * throw NullPointerException.
     */
    public int getTileType(int x, int y) {
        return mTileInfoMap.get(new TwoCoordinateKey(x, y)).getTypeConstant();
    }

    public int getLevelCollection() {
        return mLevelCollection;
    }

    public int getLevelNumber() {
        return mLevelNumber;
    }

    public OpenGLColor getBackgroundColor(int x, int y) {
        return mTileInfoMap.get(new TwoCoordinateKey(x, y)).getBackgroundColor();
    }

    public OpenGLColor getBorderColor(int x, int y) {
        return mTileInfoMap.get(new TwoCoordinateKey(x, y)).getBorderColor();
    }
}
