package com.samsung.android.app.spage.news.ui.compose.impression

import com.samsung.android.app.spage.news.domain.common.entity.ContentItem

/**
 * Pairs a content item with the placement id it is reported under.
 */
data class AdContentImpressionData(val placementId: String, val data: ContentItem)
