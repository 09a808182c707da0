/*
 * Holds one news item's text, links, image, tracking URLs and category; trackData and both
 * category fields stay mutable after construction.
 */
package com.samsung.android.app.spage.datasource.api.news

import androidx.annotation.Keep

@Keep
data class NewsData(
    val title: String,
    val description: String,
    val url: String,
    val image: NewsImageData,
    val onAvailableUrl: String,
    val onVisibleUrl: String,
    var trackData: String?,
    val appDeepLinkUrl: String?,
    val publisher: String,
    val publishedTime: String,
    val isBreakingNews: Boolean = false,
    var categoryKey: String?,
    var categoryName: String?,
) {

    /**
     * Builds a category-only placeholder: every other string, including trackData and
     * appDeepLinkUrl, is empty rather than null, and isBreakingNews is false.
     */
    constructor(categoryKey: String = "", categoryName: String?) : this(
        "", "", "", NewsImageData("", "", ""), "", "", "", "", "", "", false, categoryKey, categoryName
    )
}
