package com.samsung.android.weather.api.entity.content

import androidx.annotation.Keep

/** A web page that the weather provider links to (radar, video, story). */
@Keep
data class WebContent(
    val title: String = "",
    val url: String = "",
    val imageUrl: String = "",
)
