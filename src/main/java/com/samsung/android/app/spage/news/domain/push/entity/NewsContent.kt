/*
 * Holds one news item's text, links, colour, publisher and publish time, with every field a
 * non-null string, the time included.
 */
package com.samsung.android.app.spage.news.domain.push.entity

import androidx.annotation.Keep

@Keep
data class NewsContent(
    val id: String,
    val title: String,
    val description: String,
    val url: String,
    val imageUrl: String,
    val logoUrl: String,
    val colorCode: String,
    val publisher: String,
    val publisherId: String,
    val publishedTime: String
)
