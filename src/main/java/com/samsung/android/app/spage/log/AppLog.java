package com.samsung.android.app.spage.log;

import com.samsung.android.app.spage.common.util.debug.DebugLog;

/** The log of the card-stream version's later files: AppLog2's calls under their names there. */
public class AppLog extends AppLog2 {

    public static void exception(String tag, Throwable t, Object... args) {
        error(tag, t, args);
    }

    /** Hides a value that may be personal, as the current version's DebugLog does. */
    public static String mask(Object value) {
        return DebugLog.DebugLogCompanion.toLogString(value);
    }
}
