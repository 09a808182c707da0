/*
 * Holds a countdown's day, hour and minute parts as display strings.
 */
package com.samsung.android.app.spage.news.ui.template.compose

data class CountDownEventData(
    val day: String,
    val hour: String,
    val min: String,
)
