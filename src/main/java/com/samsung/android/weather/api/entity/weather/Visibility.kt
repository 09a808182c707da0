/*
 * Holds a visibility value, its unit phrase and a link, each defaulting to empty or zero.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class Visibility(
        val title: String = "",
        val value: Float = 0f,
        val valueUnitPhrase: String = "",
        val url: String = ""
)
