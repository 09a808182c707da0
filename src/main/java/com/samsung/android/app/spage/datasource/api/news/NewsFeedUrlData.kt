/*
 * Holds a required feed URL plus optional app, icon and click URLs.
 */
package com.samsung.android.app.spage.datasource.api.news

import androidx.annotation.Keep

@Keep
data class NewsFeedUrlData(
    val url: String,
    val appUrl: String?,
    val feedIconUrl: String?,
    val onClickUrl: String?,
)
