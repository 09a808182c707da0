package com.samsung.android.weather.api.entity.weather.internal

import androidx.annotation.Keep

/** A change of the forecast that the provider announces; code -1 when there is none. */
@Keep
data class ForecastChange(
    val id: String = "",
    val code: Int = -1,
    val title: String = "",
    val description: String = "",
    val expireTime: Long = 0L,
)
