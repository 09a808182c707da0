package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class DewPoint(
    val title: String = "",
    val value: Float = 0f,
    val valueText: String = "",
    val url: String = "",
)
