/*
 * Holds shared constants, including a format pattern filled in with an integer and a string.
 */
package com.samsung.android.weather.persistence

import androidx.annotation.Keep

@Keep
class DbConstants {
    companion object {
        const val AUTO_REFRESH_UNKNOWN = -1
        const val SCHEMA_PATH = "com.samsung.android.weather.database.WeatherDatabase/%d.%s"
    }
}
