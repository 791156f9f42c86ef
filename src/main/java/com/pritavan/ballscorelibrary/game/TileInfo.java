/*
 * Holds one grid cell's parsed data: its type constant plus background and border colors.
 * Everything is read from the tile's JSON in the constructor, using key names from string
 * resources. A missing key or resource aborts construction with IllegalArgumentException.
 */
package com.pritavan.ballscorelibrary.game;

import android.content.Context;
import android.content.res.Resources;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.utils.OpenGLColor;

import org.json.JSONException;
import org.json.JSONObject;

public class TileInfo {
    private static final String TAG = "TileInfo";
    private static final int TYPE_NOT_SET = -1;

    private final int mXCoordinate;
    private final int mYCoordinate;

    private OpenGLColor mBackgroundColor;
    private OpenGLColor mBorderColor;

    /**
     * After a successful construction this holds the JSON value; TYPE_NOT_SET is only the initial
     * value before parsing.
     */
    private int mType = TYPE_NOT_SET;

    private final Context mContext;

    public TileInfo(Context context, JSONObject tileJSON, int xCoordinate, int yCoordinate) {
        mContext = context;
        mXCoordinate = xCoordinate;
        mYCoordinate = yCoordinate;
        parseJSON(tileJSON);
    }

    /**
     * Colors are parsed before the type, and failures here carry the underlying exception message.
     */
    private void parseJSON(JSONObject tileJSON) {
        try {
            JSONObject backgroundJSON = tileJSON.getJSONObject(mContext.getResources().getString(R.string.KEY_JSON_TILE_INFORMATION_BACKGROUND));
            getBackgroundColorsFromJSON(backgroundJSON);
            mType = tileJSON.getInt(mContext.getResources().getString(R.string.KEY_JSON_TILE_INFORMATION_TYPE));
        } catch(Resources.NotFoundException | JSONException e) {
            throw new IllegalArgumentException("The JSONObject that should represent this tile and contain all its information is corrupt. " + e.getMessage());
        }
    }

    /**
     * The IllegalArgumentException thrown here is not caught by parseJSON's catch clause, so a
     * color failure reports this message without the JSON detail.
     */
    private void getBackgroundColorsFromJSON(JSONObject backgroundJSON) {
        try {
            String backgroundHexColor = backgroundJSON.getString(mContext.getResources().getString(R.string.KEY_JSON_TILE_INFORMATION_BACKGROUND_BACKGROUND_COLOR));
            mBackgroundColor = new OpenGLColor(backgroundHexColor);

            String borderHexColor = backgroundJSON.getString(mContext.getResources().getString(R.string.KEY_JSON_TILE_INFORMATION_BACKGROUND_BORDER_COLOR));
            mBorderColor = new OpenGLColor(borderHexColor);
        } catch (Resources.NotFoundException | JSONException e) {
            throw new IllegalArgumentException("The JSONObject that should represent this tile and contain all its information is corrupt.");
        }
    }

    public OpenGLColor getBackgroundColor() {
        return mBackgroundColor;
    }

    public OpenGLColor getBorderColor() {
        return mBorderColor;
    }

    public int getTypeConstant() {
        return mType;
    }
}
