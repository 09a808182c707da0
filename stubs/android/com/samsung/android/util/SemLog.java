/*
 * Stand-in for the vendor platform's SemLog, which the framework jar lacks: it writes to the
 * plain Android log.
 */
package com.samsung.android.util;

import android.util.Log;

public final class SemLog {
    private SemLog() {
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }
}
