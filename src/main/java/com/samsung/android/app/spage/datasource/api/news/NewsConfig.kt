/*
 * Holds the news aggregator type plus light and dark title icon URLs.
 */
package com.samsung.android.app.spage.datasource.api.news

import androidx.annotation.Keep

@Keep
data class NewsConfig(
    val aggregatorType: String,
    val titleIconUrl: String,
    val titleDarkIconUrl: String,
)
