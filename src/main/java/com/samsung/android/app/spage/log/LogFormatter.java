package com.samsung.android.app.spage.log;

import com.samsung.android.app.spage.common.util.debug.LogUtils;

/** Indents a log message by its level, as the current version's LogUtils does. */
public class LogFormatter {

    public static String format(String message, int level) {
        return LogUtils.format(message, level);
    }
}
