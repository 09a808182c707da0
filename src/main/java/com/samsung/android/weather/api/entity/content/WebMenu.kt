package com.samsung.android.weather.api.entity.content

import androidx.annotation.Keep

/** A menu entry of the weather provider's web pages. */
@Keep
data class WebMenu(
    val title: String = "",
    val url: String = "",
)
