/*
 * Immutable holder for a sunrise epoch time with title, phrase and link; arcticType defaults to
 * NORMAL.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class Sunrise(
    val epochTime: Long = 0,
    val title: String = "",
    val phrase: String = "",
    val arcticType: ArcticType = ArcticType.NORMAL,
    val url: String = ""
)
