/*
 * Carries one curated tab's sections, with country and language codes, total article count and an
 * end-of-list flag.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep

@Keep
data class CurationData(
    val algoId: String,
    val countryCode: String,
    val languageCode: String,
    val endOfList: Boolean,
    val totalArticleCount: Int,
    val tabName: String,
    val sections: List<SectionItem>
)
