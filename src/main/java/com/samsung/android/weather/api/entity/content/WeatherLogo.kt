package com.samsung.android.weather.api.entity.content

import android.graphics.drawable.Drawable
import androidx.annotation.Keep

/** The logo of the weather data's source. */
@Keep
data class WeatherLogo(
    val source: Source? = null,
    val weatherLogoText: String = "",
    val weatherLogoUrl: String = "",
) {
    /** The provider's credit: a text or an image. */
    sealed class Source {
        data class Text(val text: String) : Source()
        data class Image(val drawable: Drawable) : Source()
    }
}
