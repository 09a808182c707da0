/*
 * Groups one section's ids, name and type with the ordered content entries that belong to it.
 */
package com.samsung.android.app.spage.news.domain.widget.domain

import androidx.annotation.Keep

@Keep
data class NewsWidgetSectionResponse(
    val rcuId: String,
    val algoId: String,
    val sectionId: String,
    val sectionName: String,
    val sectionType: String,
    val contents: List<NewsWidgetContentResponse>,
)
