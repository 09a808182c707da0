/*
 * String codes for weather content providers, matched against the stored activeCp setting.
 */
package com.samsung.android.weather.api

import androidx.annotation.Keep

@Keep
const val DefaultCp: String = ""

@Keep
const val TheWeatherChannel = "TWC"       // Default

@Keep
const val WeatherNewsKorea = "KOR"

@Keep
const val WeatherNewsJapanV3 = "JPN"

@Keep
const val WeatherNewsJapan = "JPN_V4"

@Keep
const val HuafengAccu = "HUA"
