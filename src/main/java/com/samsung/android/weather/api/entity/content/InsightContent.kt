package com.samsung.android.weather.api.entity.content

import androidx.annotation.Keep

/** An insight article of the weather provider. */
@Keep
data class InsightContent(
    val title: String = "",
    val description: String = "",
    val linkUrl: String = "",
)
