/*
 * Immutable holder for a pressure value with its title, unit phrase and link.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class Pressure(
    val title: String = "",
    val value: Float = 0f,
    val valueUnitPhrase: String = "",
    val url: String = ""
)
