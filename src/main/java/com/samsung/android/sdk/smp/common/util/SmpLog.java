package com.samsung.android.sdk.smp.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The push SDK's log: each line goes to the Android log under "SMP_" and the caller's tag, with
 * the message id in brackets where one is given. Verbose and debug lines are written only in
 * debug or test mode.
 */
public class SmpLog {
    private static final String PREFIX = "SMP_";
    private static volatile boolean debugMode = false;
    private static volatile boolean testMode = false;
    private static volatile boolean fileLogging = false;

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void setTestMode(Context context, boolean enabled, boolean writeToFile) {
        testMode = enabled;
        fileLogging = enabled && writeToFile;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isFileLogging() {
        return fileLogging;
    }

    /** True when the app may write the log to shared storage. */
    public static boolean canWrite(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static void print(int priority, String tag, String id, String message) {
        if (priority < Log.INFO && !debugMode && !testMode) {
            return;
        }
        String text = id == null ? String.valueOf(message) : "[" + id + "] " + message;
        Log.println(priority, PREFIX + tag, text);
    }

    // Verbose
    public static void verbose(String tag, String msg) { print(Log.VERBOSE, tag, null, msg); }
    public static void trace(String tag, String msg) { print(Log.VERBOSE, tag, null, msg); }
    public static void logVerbose(String tag, String msg) { print(Log.VERBOSE, tag, null, msg); }

    // Debug
    public static void debug(String tag, String msg) { print(Log.DEBUG, tag, null, msg); }
    public static void logDebug(String tag, String msg) { print(Log.DEBUG, tag, null, msg); }
    public static void messageDebug(String tag, String id, String msg) { print(Log.DEBUG, tag, id, msg); }

    // Info
    public static void info(String tag, String msg) { print(Log.INFO, tag, null, msg); }
    public static void logInfo(String tag, String msg) { print(Log.INFO, tag, null, msg); }
    public static void notice(String tag, String msg) { print(Log.INFO, tag, null, msg); }
    public static void i(String tag, String msg) { print(Log.INFO, tag, null, msg); }
    public static void infoForId(String tag, String id, String msg) { print(Log.INFO, tag, id, msg); }
    public static void infoForMessage(String tag, String id, String msg) { print(Log.INFO, tag, id, msg); }
    public static void infoWithId(String tag, String id, String msg) { print(Log.INFO, tag, id, msg); }
    public static void logInfoWithMid(String tag, String id, String msg) { print(Log.INFO, tag, id, msg); }
    public static void messageInfo(String tag, String id, String msg) { print(Log.INFO, tag, id, msg); }

    // Warning
    public static void warn(String tag, String msg) { print(Log.WARN, tag, null, msg); }
    public static void warning(String tag, String msg) { print(Log.WARN, tag, null, msg); }
    public static void logWarning(String tag, String msg) { print(Log.WARN, tag, null, msg); }
    public static void w(String tag, String msg) { print(Log.WARN, tag, null, msg); }
    public static void warnForMessage(String tag, String id, String msg) { print(Log.WARN, tag, id, msg); }
    public static void warnWithId(String tag, String id, String msg) { print(Log.WARN, tag, id, msg); }
    public static void warningForMid(String tag, String id, String msg) { print(Log.WARN, tag, id, msg); }
    public static void messageWarn(String tag, String id, String msg) { print(Log.WARN, tag, id, msg); }

    // Error
    public static void error(String tag, String msg) { print(Log.ERROR, tag, null, msg); }
    public static void logError(String tag, String msg) { print(Log.ERROR, tag, null, msg); }
    public static void e(String tag, String msg) { print(Log.ERROR, tag, null, msg); }
    public static void errorForId(String tag, String id, String msg) { print(Log.ERROR, tag, id, msg); }
    public static void errorForMessage(String tag, String id, String msg) { print(Log.ERROR, tag, id, msg); }
    public static void errorWithId(String tag, String id, String msg) { print(Log.ERROR, tag, id, msg); }
    public static void messageError(String tag, String id, String msg) { print(Log.ERROR, tag, id, msg); }

    // With a message id
    public static void verbose(String tag, String id, String msg) { print(Log.VERBOSE, tag, id, msg); }
    public static void debug(String tag, String id, String msg) { print(Log.DEBUG, tag, id, msg); }
    public static void info(String tag, String id, String msg) { print(Log.INFO, tag, id, msg); }
    public static void warn(String tag, String id, String msg) { print(Log.WARN, tag, id, msg); }
    public static void warning(String tag, String id, String msg) { print(Log.WARN, tag, id, msg); }
    public static void error(String tag, String id, String msg) { print(Log.ERROR, tag, id, msg); }
    public static void i(String tag, String id, String msg) { print(Log.INFO, tag, id, msg); }
    public static void w(String tag, String id, String msg) { print(Log.WARN, tag, id, msg); }
    public static void e(String tag, String id, String msg) { print(Log.ERROR, tag, id, msg); }
}
