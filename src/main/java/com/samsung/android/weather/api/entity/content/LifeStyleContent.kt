package com.samsung.android.weather.api.entity.content

import androidx.annotation.Keep

/** A life-style index of a day: its value, its values at 6, 12 and 18 o'clock and over the day. */
@Keep
data class LifeStyleContent(
    val type: Int = 0,
    val titleText: String = "",
    val descriptionText: String = "",
    val stateText: String = "",
    val url: String = "",
)
