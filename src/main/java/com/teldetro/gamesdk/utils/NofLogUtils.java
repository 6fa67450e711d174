/*
 * Sends info, error and debug messages to Android's Log under one tag, so logcat filtered by "nof"
 * shows all of them.
 */
package com.teldetro.gamesdk.utils;

import android.util.Log;

/**
 * The SDK's log, under the tag "nof".
 */
public class NofLogUtils {

    private static final String TAG = "nof";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
