package com.pritavan.ballscorelibrary.game.utils;

import android.content.Context;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.utils.TextResourceReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class, converting the quick and dirty JSon-file into useful data for the system.
 * 
 *
 */
public class SpriteJSONHelper {

	/**
	 * Returns the x,y,width,height-coordinates for a specific object/sprite within the mSprite-Texture, or null if no
	 * sprite of that name exists.
	 * 
	 * @param paramContext
	 * @param paramSpriteJSONResourceFile
	 * @param paramSpriteName
	 */
	public static float[] getSpriteCoordinates(Context paramContext, int paramSpriteJSONResourceFile, String paramSpriteName) {
		float[] result = null;
		try {
			JSONObject spriteJSONObject = TextResourceReader.readTextFileFromResourceToJSON(paramContext, paramSpriteJSONResourceFile);
			// The JSON key names come from string resources, so renaming a key means changing both
			// the file and the resource.
			JSONArray spriteArray = spriteJSONObject.getJSONArray(paramContext.getResources().getString(R.string.KEY_JSON_SPRITES_ARRAY));
			for (int i = 0; i < spriteArray.length(); i++) {
				JSONObject object = spriteArray.getJSONObject(i);
				String nameInJSON = object.getString(paramContext.getResources().getString(R.string.KEY_JSON_SPRITES_NAME));
				// Names are compared exactly and case-sensitively. The first matching entry wins.
				if (nameInJSON.equals(paramSpriteName)) {
					int x = object.getInt(paramContext.getResources().getString(R.string.KEY_JSON_SPRITES_X));
					int y = object.getInt(paramContext.getResources().getString(R.string.KEY_JSON_SPRITES_Y));
					int width = object.getInt(paramContext.getResources().getString(R.string.KEY_JSON_SPRITES_WIDTH));
					int height = object.getInt(paramContext.getResources().getString(R.string.KEY_JSON_SPRITES_HEIGHT));
					result = new float[] { x, y, width, height };
					break;
				}
			}
		} catch (JSONException e) {
			// Any JSON problem, including a missing key in an entry checked before the match,
			// becomes this exception. The JSONException itself is not attached.
			throw new IllegalArgumentException("The given text-file was not convertible to a JSON-Object.");
		}

		// Null when no entry has the given name. The resource is read and parsed again on every
		// call.
		return result;
	}

	/**
	 * Returns the fixed width of the mSprite-texture.
	 */
	public static float getTextureAtlasWidth() {
		// Fixed value, not read from the texture itself.
		return 2048f;
	}

	/**
	 * Returns the fixed height of the mSprite-texture.
	 */
	public static float getTextureAtlasHeight() {
		return 2048f;
	}
}
