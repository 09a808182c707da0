/*
 * Pairs an on/off flag with an interval in milliseconds; the companion constants give 5 minutes
 * (300000 ms) and 6 hours (21600000 ms).
 */
package com.samsung.android.app.spage.news.domain.user.entity

import java.util.concurrent.TimeUnit

class RefreshPolicy(
    val enabled: Boolean,
    val intervalMillis: Long,
) {
    companion object {
        val SHORT_TTL_MILLIS = TimeUnit.MINUTES.toMillis(5)
        val LONG_TTL_MILLIS = TimeUnit.HOURS.toMillis(6)
    }
}
