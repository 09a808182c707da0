/*
 * Writes Ureca debug lines only when the developer fake-account setting is on; msg is evaluated
 * only then.
 */
package com.samsung.android.app.spage.news.common.analytics.ureca

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.indent

inline fun UrecaDeveloperLogger.debugLog(msg: () -> String) {
    if (repository.isFakeAccountEnabled()) {
        Log.d(tag, prefix + indent(msg(), 0))
    }
}
