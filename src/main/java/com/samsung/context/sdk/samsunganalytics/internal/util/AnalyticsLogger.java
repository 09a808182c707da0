package com.samsung.context.sdk.samsunganalytics.internal.util;

import android.util.Log;

public class AnalyticsLogger {
    private static final String TAG = "SamsungAnalytics";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void logApiCall(String api) {
        Log.d(TAG, "api: " + api);
    }

    public static void error(Class<?> from, Exception e) {
        Log.e(TAG, from.getSimpleName(), e);
    }
}
