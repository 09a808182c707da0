package com.samsung.android.app.spage.news.domain.adservice.entity

/**
 * A placement's ad unit: [adUnitId] alone ([AdKeywordMode.FIXED]) or as the prefix of the
 * request's keyword ([AdKeywordMode.PREFIX]).
 */
data class AdUnitConfig(
    val adUnitId: String,
    val keywordMode: AdKeywordMode,
)

enum class AdKeywordMode {
    FIXED,
    PREFIX,
}
