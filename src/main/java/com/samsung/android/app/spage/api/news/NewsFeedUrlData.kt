/*
 * Feed URL paired with an optional click URL that may be null.
 */
package com.samsung.android.app.spage.api.news

import androidx.annotation.Keep

@Keep
data class NewsFeedUrlData(
    val url: String,
    val onClickUrl: String?
)
