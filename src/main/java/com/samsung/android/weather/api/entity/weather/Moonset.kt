/*
 * Holds moonset time and texts, each defaulting to zero or empty.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class Moonset(
    val epochTime: Long = 0L,
    val title: String = "",
    val phrase: String = "",
    val url: String = ""
)
