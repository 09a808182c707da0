/*
 * Four constants for API callers; @Keep preserves their names under shrinking.
 */
package com.samsung.android.weather.api

import androidx.annotation.Keep

@Keep
public enum class WeatherCp {
    TheWeatherChannel,
    WeatherNewKorea,
    WeatherNewJapan,
    HuafengAccu,
}
