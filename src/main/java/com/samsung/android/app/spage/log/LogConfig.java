package com.samsung.android.app.spage.log;

import com.samsung.android.app.spage.common.util.debug.LogUtils2;

/** Whether debug lines are written: the current version's debug switch. */
public class LogConfig {

    public static boolean isDebug() {
        return LogUtils2.INSTANCE.isDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isVerbose() {
        return isDebug();
    }
}
