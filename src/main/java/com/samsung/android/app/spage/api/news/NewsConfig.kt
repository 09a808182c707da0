/*
 * Holds the aggregator type string for the news configuration, kept by @Keep through shrinking.
 */
package com.samsung.android.app.spage.api.news

import androidx.annotation.Keep

@Keep
data class NewsConfig(
    val aggregatorType: String,
)
