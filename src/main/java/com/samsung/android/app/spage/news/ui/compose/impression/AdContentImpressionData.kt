/*
 * Pairs a placement id with a section item; as a data class, equality and hashing use both fields.
 */
package com.samsung.android.app.spage.news.ui.compose.impression

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2

data class AdContentImpressionData(val placementId: String, val data: SectionItem2)
