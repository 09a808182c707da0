/*
 * Holds a moonrise epoch time with its title, phrase and link.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class Moonrise(
    val epochTime: Long = 0,
    val title: String = "",
    val phrase: String = "",
    val url: String = "",
)
