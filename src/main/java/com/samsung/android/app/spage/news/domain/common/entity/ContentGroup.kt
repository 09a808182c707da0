/*
 * Holds section items under one id, type, title and description lines.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep

@Keep
data class ContentGroup(
    val groupId: String,
    val groupType: ContentGroupType,
    val groupTitle: String,
    val groupDescriptions: List<String>,
    val contents: List<SectionItem2>,
)
