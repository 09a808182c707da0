package com.samsung.android.sdk.ppmt.common;

import android.util.Log;

/** The push SDK's log, on android.util.Log under one tag. */
public class Logger {
    private static final String TAG = "PPMT";

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
