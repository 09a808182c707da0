package com.samsung.android.app.spage.news.common.analytics.ureca

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.LogUtils2

/**
 * Inline, so msg is evaluated only while the fake account flag is on.
 */
inline fun UrecaDeveloperLogger.debugLog(msg: () -> String) {
    if (repository.isFakeAccountEnabled()) {
        Log.d(tag, prefix + LogUtils2.indent(msg(), 0))
    }
}
