package com.samsung.android.app.spage.log;

import android.util.Log;

import com.samsung.android.app.spage.common.util.debug.LogUtils;

/**
 * The card-stream version's static log: a tag, then a message and its values, joined as
 * LogUtils.formatMessage joins them. Debug lines are written only when LogConfig.isDebug().
 */
public class AppLog2 {

    static String message(Object[] args) {
        if (args == null || args.length == 0) {
            return "";
        }
        Object[] rest = new Object[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        return LogUtils.formatMessage(String.valueOf(args[0]), rest);
    }

    static void write(int priority, String tag, Throwable t, Object[] args) {
        if (priority < Log.INFO && !LogConfig.isDebug()) {
            return;
        }
        String message = message(args);
        if (t != null) {
            message = message + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, message);
    }

    public static void debug(String tag, Object... args) {
        write(Log.DEBUG, tag, null, args);
    }

    public static void debug(String tag, Throwable t, Object... args) {
        write(Log.DEBUG, tag, t, args);
    }

    public static void log(String tag, Object... args) {
        debug(tag, args);
    }

    public static void d(String tag, Object... args) {
        debug(tag, args);
    }

    public static void a(String tag, Object... args) {
        debug(tag, args);
    }

    public static void info(String tag, Object... args) {
        write(Log.INFO, tag, null, args);
    }

    public static void i(String tag, Object... args) {
        info(tag, args);
    }

    public static void warn(String tag, Object... args) {
        write(Log.WARN, tag, null, args);
    }

    public static void warn(String tag, Throwable t, Object... args) {
        write(Log.WARN, tag, t, args);
    }

    public static void w(String tag, Object... args) {
        warn(tag, args);
    }

    public static void warning(String tag, Object... args) {
        warn(tag, args);
    }

    public static void error(String tag, Object... args) {
        write(Log.ERROR, tag, null, args);
    }

    public static void error(String tag, Throwable t, Object... args) {
        write(Log.ERROR, tag, t, args);
    }

    public static void e(String tag, Object... args) {
        error(tag, args);
    }

    public static void e(String tag, Throwable t, Object... args) {
        error(tag, t, args);
    }

    public static void c(String tag, Object... args) {
        error(tag, args);
    }

    public static void logError(String tag, Object... args) {
        error(tag, args);
    }

    public static void logError(String tag, Throwable t, Object... args) {
        error(tag, t, args);
    }
}
