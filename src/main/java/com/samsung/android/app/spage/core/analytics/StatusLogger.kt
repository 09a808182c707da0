package com.samsung.android.app.spage.core.analytics

import com.samsung.android.app.spage.common.analytics.LogParam
import com.samsung.android.app.spage.news.common.analytics.AnalyticsSender

/**
 * The tabbed version's status log: a setting's current value under its status key, sent as the
 * app's device preferences (AnalyticsSender.logDevicePref).
 */
class StatusLogger private constructor() {
    fun log(key: String, param: LogParam) {
        AnalyticsSender.logDevicePref(mapOf(key to param.value))
    }

    companion object {
        val instance = StatusLogger()
    }
}
