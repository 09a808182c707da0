/*
 * Immutable wind reading whose fields all default to empty text or zero.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class Wind(
    val title: String = "",
    val speed: Float = 0F,
    val speedPhrase: String = "",
    val direction: String = "",
    val url: String = ""
)
