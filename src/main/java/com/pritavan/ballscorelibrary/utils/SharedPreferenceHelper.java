/*
 * Thin static access to the default SharedPreferences file. The long accessors take string
 * resource ids that name their keys; the string accessors take raw keys. Every write goes through
 * apply.
 */
package com.pritavan.ballscorelibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's one preferences file, whatever Context is given. A missing key gives
 * the default.
 */
public class SharedPreferenceHelper {

    private static SharedPreferences getPreferences(Context context) {
        // The application context makes every caller share the same file.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static long getLong(Context context, int keyResId, long defaultValue) {
        // The key text comes from the resource id. Reading a key stored with another type throws
        // ClassCastException.
        return getPreferences(context).getLong(context.getString(keyResId), defaultValue);
    }

    public static void putLong(Context context, int keyResId, long value) {
        // apply updates memory at once and writes to disk in the background.
        getPreferences(context).edit().putLong(context.getString(keyResId), value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        // Removing a missing key does nothing; a later get returns the default.
        getPreferences(context).edit().remove(key).apply();
    }
}
