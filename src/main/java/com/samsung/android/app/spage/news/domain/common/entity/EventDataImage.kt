/*
 * Pairs the icon address for light and dark display.
 */
package com.samsung.android.app.spage.news.domain.common.entity

data class EventDataImage(
    val iconUrl: String,
    val darkIconUrl: String,
)
