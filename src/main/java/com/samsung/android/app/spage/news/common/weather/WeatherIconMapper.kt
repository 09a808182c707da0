/*
 * Maps a numeric weather condition code and a day/night flag to a drawable resource id, and checks
 * weather data for the fallback icon. toIconResource works in two passes. A fixed table first
 * picks a daytime icon for codes -1 through 23 and gives the oobe drawable to anything else. A
 * night pass then swaps the sun-based results for their night counterparts. isOobe lets callers
 * detect data whose drawable is that fallback.
 */
package com.samsung.android.app.spage.news.common.weather

import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.news.domain.weather.entity.WeatherData

/**
 * Weather icon mapper
 */
object WeatherIconMapper {
    /**
     * The icon ids are read once into these fields. The night pass in toIconResource compares the
     * first-pass result against these same fields, so a code gets a night swap only if it maps to
     * one of them.
     */
    private val ICON_CLEAR: Int = DrawableResources.ic_weather_clear
    private val ICON_CLOUDY: Int = DrawableResources.ic_weather_cloudy
    private val ICON_COLD: Int = DrawableResources.ic_weather_cold
    private val ICON_FOG: Int = DrawableResources.ic_weather_fog
    private val ICON_HAIL: Int = DrawableResources.ic_weather_hail
    private val ICON_HEAVY_RAIN: Int = DrawableResources.ic_weather_heavy_rain
    private val ICON_HOT: Int = DrawableResources.ic_weather_hot
    private val ICON_HURRICANE: Int = DrawableResources.ic_weather_hurricane
    private val ICON_ICE: Int = DrawableResources.ic_weather_ice
    private val ICON_LIGHT_SNOW_FLURRIES: Int = DrawableResources.ic_weather_light_snow_flurries
    private val ICON_MOSTLY_CLEAR: Int = DrawableResources.ic_weather_mostly_clear
    private val ICON_PARTLY_SUNNY: Int = DrawableResources.ic_weather_partly_sunny
    private val ICON_PARTLY_SUNNY_W_LIGHT_SNOW: Int = DrawableResources.ic_weather_partly_sunny_w_light_snow
    private val ICON_PARTLY_SUNNY_W_SHOWERS: Int = DrawableResources.ic_weather_partly_sunny_w_showers
    private val ICON_PARTLY_SUNNY_W_SHOWERS_AND_THUNDERSTORM: Int = DrawableResources.ic_weather_partly_sunny_w_showers_and_thunderstorm
    private val ICON_RAIN: Int = DrawableResources.ic_weather_rain
    private val ICON_RAIN_AND_SNOW: Int = DrawableResources.ic_weather_rain_and_snow
    private val ICON_SAND_STORM: Int = DrawableResources.ic_weather_sand_storm
    private val ICON_SHOWERS: Int = DrawableResources.ic_weather_showers
    private val ICON_SNOW: Int = DrawableResources.ic_weather_snow
    private val ICON_SUNNY: Int = DrawableResources.ic_weather_sunny
    private val ICON_THUNDERSTORM: Int = DrawableResources.ic_weather_thunderstorm
    private val ICON_WIND: Int = DrawableResources.ic_weather_wind

    /**
     * Several codes share an icon: -1 and 0, 5 and 6, 10 and 11, 13 and 14. For example, code 1
     * with isDay false first yields ICON_PARTLY_SUNNY, and the night pass then returns
     * ICON_MOSTLY_CLEAR. Code 8 gives ICON_THUNDERSTORM by day and by night.
     */
    fun toIconResource(iconId: Int, isDay: Boolean): Int {
        return when (iconId) {
            -1, 0 -> ICON_SUNNY

            1 -> ICON_PARTLY_SUNNY

            2 -> ICON_CLOUDY

            3 -> ICON_FOG

            4 -> ICON_RAIN

            5 -> ICON_SHOWERS

            6 -> ICON_SHOWERS

            7 -> ICON_PARTLY_SUNNY_W_SHOWERS

            8 -> ICON_THUNDERSTORM

            9 -> ICON_PARTLY_SUNNY_W_SHOWERS_AND_THUNDERSTORM

            10 -> ICON_LIGHT_SNOW_FLURRIES

            11 -> ICON_LIGHT_SNOW_FLURRIES

            12 -> ICON_PARTLY_SUNNY_W_LIGHT_SNOW

            13 -> ICON_SNOW

            14 -> ICON_SNOW

            15 -> ICON_RAIN_AND_SNOW

            16 -> ICON_ICE

            17 -> ICON_HOT

            18 -> ICON_COLD

            19 -> ICON_WIND

            20 -> ICON_HAIL

            21 -> ICON_HEAVY_RAIN

            22 -> ICON_SAND_STORM

            23 -> ICON_HURRICANE

            else -> DrawableResources.ic_weather_oobe
        }.let {
            // At night, sun-based icons fall back to their night variants
            return when {
                // Only these five sun-based icons change. The oobe fallback and every other icon
                // pass through unchanged, so code 7 at night becomes ICON_SHOWERS while code 24
                // stays the oobe drawable.
                !isDay -> {
                    when (it) {
                        ICON_SUNNY -> ICON_CLEAR
                        ICON_PARTLY_SUNNY -> ICON_MOSTLY_CLEAR
                        ICON_PARTLY_SUNNY_W_SHOWERS -> ICON_SHOWERS
                        ICON_PARTLY_SUNNY_W_SHOWERS_AND_THUNDERSTORM -> ICON_THUNDERSTORM
                        ICON_PARTLY_SUNNY_W_LIGHT_SNOW -> ICON_LIGHT_SNOW_FLURRIES
                        else -> it
                    }
                }

                else -> it
            }
        }
    }

    /**
     * True only when the data's drawable equals the one toIconResource returns for an unrecognized
     * code.
     */
    fun WeatherData.isOobe(): Boolean {
        return drawableRes == DrawableResources.ic_weather_oobe
    }
}
