/*
 * Declares the integer codes for kinds of weather change, with NONE at -1 and the rest running 0
 * to 10. It uses an IntDef with source retention, so lint can flag other ints wherever this
 * annotation is used.
 */
package com.samsung.android.weather.api.resource

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
        WeatherChangeCode.NONE,
        WeatherChangeCode.FOG,
        WeatherChangeCode.HEAVY_RAIN,
        WeatherChangeCode.THUNDER,
        WeatherChangeCode.SNOW,
        WeatherChangeCode.ICE,
        WeatherChangeCode.HOT,
        WeatherChangeCode.COLD,
        WeatherChangeCode.WINDY,
        WeatherChangeCode.P_RAIN,
        WeatherChangeCode.P_SNOW,
        WeatherChangeCode.WARNING,
)
annotation class WeatherChangeCode {
    companion object {
        /**
         * -1 keeps "no change" apart from FOG, which takes 0.
         */
        const val NONE = -1
        const val FOG = 0
        const val HEAVY_RAIN = 1
        const val THUNDER = 2
        const val SNOW = 3
        const val ICE = 4
        const val HOT = 5
        const val COLD = 6
        const val WINDY = 7
        const val P_RAIN = 8
        const val P_SNOW = 9
        const val WARNING = 10
    }
}
