/*
 * Carries the edition and locale settings and the feature flags of the news configuration; @Keep
 * stops code shrinking from removing or renaming the class and its members.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class NewsConfig(
    val edition: String,
    val editionLocale: String,
    val supportLocalNews: Boolean,
    val weatherAppSupportStatus: String?,
    val weatherWidgetSupportStatus: String?,
    val supportPollHistory: Boolean,
    val supportPersonalizedNewsWidget: Boolean,
    val displayNewsPageOnCoverScreen: Boolean?,
    val electionTabEntryBannerInterval: Long?,
    val personalizationDecisionMethod: String?,
)
