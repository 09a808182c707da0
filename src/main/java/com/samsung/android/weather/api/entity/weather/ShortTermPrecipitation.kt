/*
 * Immutable holder for a short-term precipitation notice, with a code, text and an expiry time.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class ShortTermPrecipitation(
    val code: Int = NONE,
    val title: String = "",
    val description: String = "",
    val expireTime: Long = 0
) {
    companion object {
        /**
         * Default for code when no value is passed.
         */
        const val NONE = -1
        const val RAIN = 8
        const val SNOW = 9
    }
}
