package com.samsung.android.app.spage.news.common.constant

/**
 * The scale that temperatures are shown in.
 */
enum class TemperatureScale {
    CELSIUS,
    FAHRENHEIT,
}
