/*
 * Holds a forecast for one outdoor activity. type holds one of the companion's codes from 0 to 8,
 * and the constructor does not check it.
 */
package com.samsung.android.weather.api.entity.weather

import androidx.annotation.Keep

@Keep
data class ActivityForecast(
        val type: Int,
        val title: String,
        val description: String,
        val state: String,
        val url: String
) {
    companion object {
        const val RUNNING: Int = 0
        const val CYCLING: Int = 1
        const val GARDENING: Int = 2
        const val STARGAZING: Int = 3
        const val TENNIS: Int = 4
        const val WALKING: Int = 5
        const val GOLF: Int = 6
        const val HIKING: Int = 7
        const val CAMPING: Int = 8
    }
}
