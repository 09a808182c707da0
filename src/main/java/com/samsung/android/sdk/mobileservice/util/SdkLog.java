package com.samsung.android.sdk.mobileservice.util;

import android.util.Log;

/** The session SDK's log, written to the Android log. */
public class SdkLog {
    private static final String TAG = "SeMobileService";

    public static void log(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    public static void logException(Exception e) {
        Log.e(TAG, "exception", e);
    }

    /** A short name of an object for the log: its class and identity. */
    public static String describe(Object object) {
        return " [" + object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object)) + "]";
    }
}
