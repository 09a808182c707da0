/*
 * Describes one section by its identity, type, template and follow state, plus optional payloads
 * (flat contents, content groups, ad banner or a generic entity), each null when absent.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class SectionItem(
    val sectionId: String,
    val sectionName: String,
    val sectionDescription: String? = null,
    val sectionType: SectionType,
    val sectionSummary: String,
    val followingType: String,
    val isFollowed: Boolean,
    val isFollowable: Boolean = true,
    val templateType: TemplateType,
    val sectionCurationType: String,
    val contents: List<SectionItem2>? = null,
    val contentGroups: List<ContentGroup>? = null,
    val adBannerData: AdBannerData? = null,

    val rcuId: String? = null,

    val sectionContentData: BaseEntity? = null
)
