/*
 * Defines the weather condition codes as an IntDef annotation with int constants, and turns a code
 * into its constant's name. The annotation has source retention, so it only guides lint and is
 * absent at runtime; the constants are plain ints. WeatherIconConverter maps the same values to
 * icon numbers. Adding a code means updating the IntDef list, the constants, toString and the icon
 * table together.
 */
package com.samsung.android.weather.api.resource

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
        WeatherCode.NONE,
        WeatherCode.SUNNY,
        WeatherCode.PARTLY_SUNNY,
        WeatherCode.CLOUDY,
        WeatherCode.FOG,
        WeatherCode.RAIN,
        WeatherCode.SHOWER,
        WeatherCode.MOSTLY_CLOUDY_W_SHOWER,
        WeatherCode.PARTLY_SUNNY_W_SHOWER,
        WeatherCode.THUNDER,
        WeatherCode.PARTLY_SUNNY_W_THUNDER,
        WeatherCode.FLURRIES,
        WeatherCode.MOSTLY_CLOUDY_W_FLURRIES,
        WeatherCode.PARTLY_SUNNY_W_FLURRIES,
        WeatherCode.SNOW,
        WeatherCode.MOSTLY_CLOUDY_W_SNOW,
        WeatherCode.RAIN_AND_SNOW,
        WeatherCode.ICE,
        WeatherCode.HOT,
        WeatherCode.COLD,
        WeatherCode.WINDY,
        WeatherCode.RAIN_W_THUNDER,
        WeatherCode.HEAVY_RAIN,
        WeatherCode.DUST,
        WeatherCode.HURRICANE,
        WeatherCode.MOSTLY_SUNNY,
        WeatherCode.MOSTLY_CLOUDY,
        WeatherCode.RAIN_AND_SLEET,
        WeatherCode.HAIL,
        WeatherCode.HEAVY_SNOW
)
annotation class WeatherCode {
    companion object {
        /**
         * NONE is -1, outside the contiguous range 0 to 28 used by the real conditions.
         */
        const val NONE                      = -1
        const val SUNNY                     = 0
        const val PARTLY_SUNNY              = 1
        const val CLOUDY                    = 2
        /**
         * FOG is 3 here but 0 in WeatherChangeCode, and HEAVY_RAIN is 21 here but 1 there. The two
         * code sets share names, not values, so an int from one must not be read as the other.
         */
        const val FOG                       = 3
        const val RAIN                      = 4
        const val SHOWER                    = 5
        const val MOSTLY_CLOUDY_W_SHOWER    = 6
        const val PARTLY_SUNNY_W_SHOWER     = 7
        const val THUNDER                   = 8
        const val PARTLY_SUNNY_W_THUNDER    = 9
        const val FLURRIES                  = 10
        const val MOSTLY_CLOUDY_W_FLURRIES  = 11
        const val PARTLY_SUNNY_W_FLURRIES   = 12
        const val SNOW                      = 13
        const val MOSTLY_CLOUDY_W_SNOW      = 14
        const val RAIN_AND_SNOW             = 15
        const val ICE                       = 16
        const val HOT                       = 17
        const val COLD                      = 18
        const val WINDY                     = 19
        const val RAIN_W_THUNDER            = 20
        const val HEAVY_RAIN                = 21
        const val DUST                      = 22
        const val HURRICANE                 = 23
        /**
         * The codes from 24 on come after HURRICANE rather than beside similar conditions, so
         * numeric order says nothing about how alike two conditions are.
         */
        const val MOSTLY_SUNNY              = 24
        const val MOSTLY_CLOUDY             = 25
        const val RAIN_AND_SLEET            = 26
        const val HAIL                      = 27
        const val HEAVY_SNOW                = 28

        /**
         * Maps each code to its constant's exact name through a when over all 30 values. Anything
         * else, such as 29 or -2, returns "Unknown" instead of throwing. For example, toString(21)
         * returns "HEAVY_RAIN", while toString(WeatherChangeCode.HEAVY_RAIN), which is 1, returns
         * "PARTLY_SUNNY".
         */
        fun toString(@WeatherCode code: Int): String {
            return when (code) {
                NONE                     -> "NONE"
                SUNNY                    -> "SUNNY"
                PARTLY_SUNNY             -> "PARTLY_SUNNY"
                CLOUDY                   -> "CLOUDY"
                FOG                      -> "FOG"
                RAIN                     -> "RAIN"
                SHOWER                   -> "SHOWER"
                MOSTLY_CLOUDY_W_SHOWER   -> "MOSTLY_CLOUDY_W_SHOWER"
                PARTLY_SUNNY_W_SHOWER    -> "PARTLY_SUNNY_W_SHOWER"
                THUNDER                  -> "THUNDER"
                PARTLY_SUNNY_W_THUNDER   -> "PARTLY_SUNNY_W_THUNDER"
                FLURRIES                 -> "FLURRIES"
                MOSTLY_CLOUDY_W_FLURRIES -> "MOSTLY_CLOUDY_W_FLURRIES"
                PARTLY_SUNNY_W_FLURRIES  -> "PARTLY_SUNNY_W_FLURRIES"
                SNOW                     -> "SNOW"
                MOSTLY_CLOUDY_W_SNOW     -> "MOSTLY_CLOUDY_W_SNOW"
                RAIN_AND_SNOW            -> "RAIN_AND_SNOW"
                ICE                      -> "ICE"
                HOT                      -> "HOT"
                COLD                     -> "COLD"
                WINDY                    -> "WINDY"
                RAIN_W_THUNDER           -> "RAIN_W_THUNDER"
                HEAVY_RAIN               -> "HEAVY_RAIN"
                DUST                     -> "DUST"
                HURRICANE                -> "HURRICANE"
                MOSTLY_SUNNY             -> "MOSTLY_SUNNY"
                MOSTLY_CLOUDY            -> "MOSTLY_CLOUDY"
                RAIN_AND_SLEET           -> "RAIN_AND_SLEET"
                HAIL                     -> "HAIL"
                HEAVY_SNOW               -> "HEAVY_SNOW"
                else -> "Unknown"
            }
        }
    }
}
