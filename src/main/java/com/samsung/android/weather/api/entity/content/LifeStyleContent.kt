package com.samsung.android.weather.api.entity.content

import androidx.annotation.Keep

/** A life-style index of a day: its value, its values at 6, 12 and 18 o'clock and over the day. */
@Keep
data class LifeStyleContent(
    val seq: Int = 0,
    val code: Int = 0,
    val value: Float = 0f,
    val time0600: Float = 0f,
    val time1200: Float = 0f,
    val time1800: Float = 0f,
    val sunDokFlag: Boolean = false,
    val timeList: List<Float> = emptyList(),
)
