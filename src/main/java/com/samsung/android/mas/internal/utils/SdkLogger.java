package com.samsung.android.mas.internal.utils;

import com.samsung.android.mas.utils.Logger;

/** The ads SDK's log of its public API calls, written through Logger. */
public class SdkLogger {
    public static void debug(String tag, String message) {
        Logger.logDebug(tag, message);
    }

    public static void log(String tag, String message) {
        Logger.logInfo(tag, message);
    }
}
