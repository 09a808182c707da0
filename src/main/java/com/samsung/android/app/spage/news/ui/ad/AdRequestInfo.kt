/*
 * Carries the UI id, ad type, keyword and cache key that describe one ad request.
 */
package com.samsung.android.app.spage.news.ui.ad

import com.samsung.android.app.spage.news.domain.adservice.entity.AdType

data class AdRequestInfo(
    val uiId: String,
    val adType: AdType,
    val keyword: String,
    val cacheKey: String,
)
