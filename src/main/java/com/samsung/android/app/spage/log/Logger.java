package com.samsung.android.app.spage.log;

/** A logger by tag (AppLogger) that also offers AppLog2's static calls. */
public class Logger extends AppLogger {

    public static void log(String tag, Object... args) {
        AppLog2.debug(tag, args);
    }

    public static void debug(String tag, Object... args) {
        AppLog2.debug(tag, args);
    }

    public static void info(String tag, Object... args) {
        AppLog2.info(tag, args);
    }

    public static void w(String tag, Object... args) {
        AppLog2.warn(tag, args);
    }

    public static void warn(String tag, Object... args) {
        AppLog2.warn(tag, args);
    }

    public static void error(String tag, Object... args) {
        AppLog2.error(tag, args);
    }

    public static String mask(Object value) {
        return AppLog.mask(value);
    }
}
