/*
 * Static helpers that vibrate the device for a fixed or a given number of milliseconds. Each one
 * first checks the vibration setting through SettingsHelper and does nothing when it is off.
 */
package com.pritavan.ballscorelibrary.media;

import android.content.Context;
import android.os.Vibrator;

import com.pritavan.ballscorelibrary.utils.SettingsHelper;

public class VibrationHelper {

    private static final String TAG = "VibrationHelper";

    /**
     * The fixed durations rise from 50 ms here to 250 ms and 750 ms in the next two helpers.
     */
    public static void vibrateVeryShort(Context context) {
        if(SettingsHelper.isVibrationSettingOn(context)) {
            ((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
        }
    }

    public static void vibrateShort(Context context) {
        if(SettingsHelper.isVibrationSettingOn(context)) {
            ((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(250);
        }
    }

    public static void vibrateLong(Context context) {
        if(SettingsHelper.isVibrationSettingOn(context)) {
            ((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(750);
        }
    }

    /**
     * Takes any caller-chosen duration in milliseconds and looks up the Vibrator service again on
     * every call.
     */
    public static void vibrate(Context context, int milliSeconds) {
        if(SettingsHelper.isVibrationSettingOn(context)) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(milliSeconds);
        }
    }
}
