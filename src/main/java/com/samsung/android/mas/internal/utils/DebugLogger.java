package com.samsung.android.mas.internal.utils;

import com.samsung.android.mas.utils.Logger;

/** The ads SDK's log for its own diagnostics, written through Logger. */
public class DebugLogger {
    public static void debug(String tag, String message) {
        Logger.logDebug(tag, message);
    }

    public static void debug(String tag, Throwable t) {
        Logger.logDebugWithThrowable(tag, t);
    }

    public static void info(String tag, String message) {
        Logger.logInfo(tag, message);
    }

    public static void error(String tag, String message) {
        Logger.logError(tag, message);
    }

    public static void log(String tag, String message) {
        Logger.logDebug(tag, message);
    }
}
