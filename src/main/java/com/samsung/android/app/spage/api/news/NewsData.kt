/*
 * Immutable news item with text, link, image, publisher, published time and two event URLs;
 * isBreakingNews defaults to false.
 */
package com.samsung.android.app.spage.api.news

import androidx.annotation.Keep

@Keep
data class NewsData(
    val title: String,
    val description: String,
    val url: String,
    val image: NewsImageData,
    val onAvailableUrl: String,
    val onVisibleUrl: String,
    val publisher: String,
    val publishedTime: String,
    val isBreakingNews: Boolean = false
)
