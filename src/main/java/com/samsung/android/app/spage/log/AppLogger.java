package com.samsung.android.app.spage.log;

import android.util.Log;

import com.samsung.android.app.spage.common.util.debug.DebugLog;

/**
 * The tabbed version's logger: the current DebugLog (tag and prefix) with the level from which
 * its callers write a line even when LogConfig is off, and whether it always writes.
 */
public class AppLogger extends DebugLog {

    private int level = Log.INFO;
    private boolean forced;

    public AppLogger() {
        super("");
    }

    public AppLogger(String tag) {
        super(tag);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLogLevel() {
        return level;
    }

    public int level() {
        return level;
    }

    public int logLevel() {
        return level;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean isForceLog() {
        return forced;
    }

    public boolean isForceEnabled() {
        return forced;
    }

    public boolean forceLog() {
        return forced;
    }

    public boolean isLoggable() {
        return forced;
    }

    public boolean isDebugEnabled() {
        return forced;
    }

    public static void log(String tag, Object... args) {
        AppLog2.debug(tag, args);
    }

    public static void logException(String tag, Throwable t, Object... args) {
        AppLog2.error(tag, t, args);
    }

    /** A value for a log line: hidden unless LogConfig.isDebug(). */
    public static String describe(Object value) {
        return LogConfig.isDebug() ? String.valueOf(value) : AppLog.mask(value);
    }
}
