/*
 * Reads a raw resource as UTF-8 text, line by line, into one string, optionally parsing that
 * string as a JSON object. Read and lookup failures come back as RuntimeException.
 */
package com.pritavan.ballscorelibrary.utils;

import android.content.Context;
import android.content.res.Resources;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads raw text resources, such as shaders and level files.
 */
public class TextResourceReader {

    /**
     * Returns the whole text of the raw resource, line breaks kept.
     */
    public static String readTextFileFromResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        try {
            // The text is decoded as UTF-8, whatever the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(resourceId), "UTF-8"));
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                // readLine strips "\n" or "\r\n", and each line, the last one too, gets a single
                // '\n'.
                body.append(nextLine).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            // A missing resource id also becomes a RuntimeException, so callers need not catch a
            // checked exception.
            throw new RuntimeException("Resource not found: " + resourceId, nfe);
        }
        return body.toString();
    }

    public static JSONObject readTextFileFromResourceToJSON(Context context, int resourceId) throws JSONException {
        // The whole text must be one JSON object, or JSONException is thrown.
        return new JSONObject(readTextFileFromResource(context, resourceId));
    }
}
