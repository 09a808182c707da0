package com.samsung.android.scloud.oem.lib;

import android.util.Log;

/** The backup library's log, on android.util.Log under one tag prefix. */
public class LOG {
    private static final String TAG = "SCloudOem";

    /** The lowest level that the log tag is set to show (adb shell setprop log.tag.SCloudOem). */
    public static int getDevLogLevel() {
        for (int level = Log.VERBOSE; level < Log.ASSERT; level++) {
            if (Log.isLoggable(TAG, level)) {
                return level;
            }
        }
        return Log.ASSERT;
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    /** A line that belongs in the backup's record of what it did: kept at info level. */
    public static void f(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + ": " + msg, e);
    }

    public static void printLog(String tag, Object record) {
        Log.v(TAG, tag + ": " + record);
    }
}
