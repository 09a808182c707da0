/*
 * Writes error and debug messages under the fixed tag [MAS-DEV], prefixed with the caller's tag,
 * only while the static switch from setDebugEnabled is on. The switch starts off, and nothing here
 * restores it from preferences.
 */
package com.samsung.android.mas.utils;

import android.util.Log;

public final class DevLogger {

    private static  boolean DEBUG_ENABLED = false;
    private final static String DEV_LOG_TAG = "[MAS-DEV]";

    public static void logError(String tag, String msg) {
        if (DEBUG_ENABLED) {
            Log.e(DEV_LOG_TAG, tag + " - " + msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (DEBUG_ENABLED) {
            Log.d(DEV_LOG_TAG, tag + " - " + msg);
        }
    }

    public static void setDebugEnabled(boolean newDebugEnabled) {
        DEBUG_ENABLED = newDebugEnabled;
    }
}
