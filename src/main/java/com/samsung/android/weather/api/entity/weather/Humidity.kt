/*
 * Holds a humidity value with its title, unit phrase and link; every field has a default.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class Humidity(
    val value: Float = 0.0f,
    val title: String = "",
    val valueUnitPhrase: String = "",
    val url: String = "",
)
