/*
 * Converts a weather code plus a day/night flag into an icon number. A fixed table gives the
 * daytime icon, and getIcon swaps in a night variant for a few icons.
 */
package com.samsung.android.weather.api.resource

import android.util.SparseIntArray

internal object WeatherIconConverter {

    /**
     * Sized for its 30 entries. Several codes share an icon: NONE and SUNNY both give 0. Icons 1,
     * 3, 24 and 26 appear only through the night remap.
     */
    private val table = SparseIntArray(30).apply {
        arrayOf(
                WeatherCode.NONE to 0,
                WeatherCode.SUNNY to 0,
                WeatherCode.PARTLY_SUNNY to 2,
                WeatherCode.CLOUDY to 4,
                WeatherCode.FOG to 5,
                WeatherCode.RAIN to 6,
                WeatherCode.SHOWER to 7,
                WeatherCode.MOSTLY_CLOUDY_W_SHOWER to 7,
                WeatherCode.PARTLY_SUNNY_W_SHOWER to 8,
                WeatherCode.THUNDER to 9,
                WeatherCode.PARTLY_SUNNY_W_THUNDER to 10,
                WeatherCode.FLURRIES to 11,
                WeatherCode.MOSTLY_CLOUDY_W_FLURRIES to 11,
                WeatherCode.PARTLY_SUNNY_W_FLURRIES to 12,
                WeatherCode.SNOW to 13,
                WeatherCode.MOSTLY_CLOUDY_W_SNOW to 13,
                WeatherCode.RAIN_AND_SNOW to 14,
                WeatherCode.ICE to 15,
                WeatherCode.HOT to 16,
                WeatherCode.COLD to 17,
                WeatherCode.WINDY to 18,
                WeatherCode.RAIN_W_THUNDER to 19,
                WeatherCode.HEAVY_RAIN to 20,
                WeatherCode.DUST to 21,
                WeatherCode.HURRICANE to 22,
                WeatherCode.MOSTLY_SUNNY to 23,
                WeatherCode.MOSTLY_CLOUDY to 25,
                WeatherCode.RAIN_AND_SLEET to 28,
                WeatherCode.HAIL to 29,
                WeatherCode.HEAVY_SNOW to 27,
        ).forEach { put(it.first, it.second) }
    }

    fun getIcon(@WeatherCode code : Int, isDay: Boolean): Int {
        // Codes absent from the table yield -1, which the night remap leaves untouched, so unknown
        // input returns -1 by day or night.
        var icon = table.get(code, -1)
        // At night, use the night variant of icons that have one
        if (!isDay) {
            // For example, PARTLY_SUNNY gives 2 by day and 3 at night, while PARTLY_SUNNY_W_SHOWER
            // gives 8 by day and 7 at night, the same icon SHOWER has.
            icon = when (icon) {
                0 -> 1
                2 -> 3
                8 -> 7
                10 -> 9
                12 -> 11
                23 -> 24
                25 -> 26
                else -> icon
            }
        }
        return icon
    }

}
