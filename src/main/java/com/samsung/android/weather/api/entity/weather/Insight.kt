/*
 * Holds one weather insight whose type is compared with the integer codes in the companion object;
 * unlike the other entities here, no field has a default.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class Insight(
    val type: Int,
    val title: String,
    val priority: Int,
    val phase: String,
    val url: String
) {

    companion object {

        /**
         * The codes are not contiguous, since 6, 10, 14, 15 and 19 have no constant, so a received
         * type may match none of them.
         */
        const val THUNDERSTORM_IMPACT = 1
        const val SNOW_FALL = 2
        const val SHORT_TERM_PRECIP = 3
        const val PRECIPITATION = 4
        const val RECORD_TEMPERATURE = 5
        const val FEELS_LIKE_TEMPERATURE = 7
        const val UV = 8
        const val WIND = 9
        const val POLLEN = 11
        const val TEMPERATURE_CHANGE = 12
        const val AIR_QUALITY = 13
        const val SUNRISE_SUNSET = 16
        const val FINE_DUST = 17
        const val ULTRA_FINE_DUST = 18
        const val TOMORROW_COMMENT = 20
    }
}
