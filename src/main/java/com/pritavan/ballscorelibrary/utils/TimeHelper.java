/*
 * Converts millisecond durations into whole minutes or into seconds truncated to one decimal
 * place, and compares two durations at different precisions.
 */
package com.pritavan.ballscorelibrary.utils;

public class TimeHelper {

    public static long millisToMinutes(long timeInMillis) {
        return (timeInMillis / 1000 / 60);
    }

    public static float millisToSecondsModuloMinutes(long timeInMillis) {
        // Example: 125,678 ms gives 125.678 % 60, about 5.678, which is truncated to 5.6.
        return DecimalHelper.round((timeInMillis / 1000f) % 60, 1).floatValue();
    }

    public static float millisToSeconds(long timeInMillis) {
        return DecimalHelper.round((timeInMillis / 1000f), 1).floatValue();
    }

    public static boolean isTimeImprovement(int oldTimeInMillis, int newTimeInMillis) {
        float oldTimeInSeconds = millisToSeconds(oldTimeInMillis);
        float newTimeInSeconds = millisToSeconds(newTimeInMillis);
        return newTimeInSeconds < oldTimeInSeconds;
    }

    /**
     * Compares whole seconds by integer division, so 12,001 ms and 12,999 ms are equal, although
     * isTimeImprovement would rank them.
     */
    public static boolean isTimeEqual(int oldTimeInMillis, int newTimeInMillis) {
        int oldTimeInSeconds = oldTimeInMillis / 1000;
        int newTimeInSeconds = newTimeInMillis / 1000;
        return newTimeInSeconds == oldTimeInSeconds;
    }

}
