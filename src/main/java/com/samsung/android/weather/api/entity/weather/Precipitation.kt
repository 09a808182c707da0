/*
 * Immutable holder for one precipitation entry: time and zone, an Int type, probability and
 * amount, each with a phrase, plus a link.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class Precipitation(
    val title: String = "",
    val epochTime: Long = 0,
    val timeZone: String = "",
    val type: Int = 0,
    val probability: Float = 0f,
    val probabilityPhrase: String = "",
    val amount: Float = 0f,
    val amountPhrase: String = "",
    val url: String = ""
)
