/*
 * Gives WeatherData a negated validity check, so callers can filter invalid snapshots.
 */
package com.samsung.android.app.spage.news.domain.weather.entity

fun WeatherData.isInvalid(): Boolean {
    return !this.isValid
}
