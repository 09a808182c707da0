package com.samsung.android.sdk.mobileservice.util;

import android.util.Log;

public class MobileServiceLog {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
