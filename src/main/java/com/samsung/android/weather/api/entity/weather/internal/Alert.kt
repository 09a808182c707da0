/*
 * Weather alert value object with empty or zero defaults; only linkURL is a var, so it alone can
 * change after construction.
 */
package com.samsung.android.weather.api.entity.weather.internal

import androidx.annotation.Keep

@Keep
data class Alert(
    val detailKey: String = "",
    val eventDescription: String = "",
    val severityCode: Int = 0,
    val expireTime: Long = 0,
    val issueTime: String = "",
    val issueTimeZone: String = "",
    var linkURL: String = "",
    val phenomena: String = "",
    val significance: String = ""
)
