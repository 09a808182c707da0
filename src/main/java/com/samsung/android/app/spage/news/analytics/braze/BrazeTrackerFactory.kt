/*
 * Maps the enabled flag to a logger type and to a tracker: true gives ServerLogger and a
 * BrazeUserSync, false gives LogcatLogger and a LogcatBrazeTracker.
 */
package com.samsung.android.app.spage.news.analytics.braze

import android.content.Context

object BrazeTrackerFactory {
    /**
     * Must stay in step with createTracker, since BrazeAnalyticsImpl compares a tracker's type
     * with this result to decide whether to rebuild.
     */
    fun getLoggerType(enabled: Boolean): BrazeLoggerType {
        return if (enabled) {
            BrazeLoggerType.ServerLogger
        } else {
            BrazeLoggerType.LogcatLogger
        }
    }

    fun createTracker(
        context: Context,
        enabled: Boolean,
        brazeAppConfig: BrazeStatus
    ): BrazeTracker {
        return if (enabled) {
            BrazeUserSync(context, brazeAppConfig)
        } else {
            LogcatBrazeTracker(context)
        }
    }
}
