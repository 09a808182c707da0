package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

/** A weather alert as the current observation shows it. */
@Keep
data class ForecastAlert(
    val detailKey: String = "",
    val severityCode: Int = 0,
    val eventDescription: String = "",
    val expireTime: Long = 0L,
    val issueTime: String = "",
    val linkURL: String = "",
)
