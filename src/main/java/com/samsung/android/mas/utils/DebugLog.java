/*
 * Passes messages to Logger only on builds whose Build.TYPE is "eng"; this is checked once, at
 * class load.
 */
package com.samsung.android.mas.utils;

import android.os.Build;

public final class DebugLog {

    private final static boolean debugBuild = "eng".equals(Build.TYPE);

    public static void logIfDebug(String tag, String msg) {
        if (debugBuild) {
            Logger.logError(tag, msg);
        }
    }

    public static void logVerboseIfDebug(String tag, String msg) {
        if (debugBuild) {
            Logger.logInfo(tag, msg);
        }
    }

    /**
     * Splits the message into 4000-character pieces so each fits one log entry. A 9000-character
     * message logs 0–4000, 4000–8000 and 8000–9000, and an empty message logs nothing.
     */
    public static void logLongInChunks(String tag, String msg) {

        if (!debugBuild || msg == null) return;

        int len = msg.length();
        final int LOGGER_SINGLE_MESSAGE_LIMIT = 4000;
        for (int i = 0; i < len; i += LOGGER_SINGLE_MESSAGE_LIMIT) {
            int end = Math.min(len, i + LOGGER_SINGLE_MESSAGE_LIMIT);
            Logger.logDebug(tag, msg.substring(i, end));
        }
    }
}
