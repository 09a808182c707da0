package com.samsung.android.app.spage.news.domain.common.entity

/**
 * Summary, following type and curation type are left blank and isFollowed is false, whatever the
 * article holds.
 */
fun ArticleData.toSectionItem(): SectionItem =
    SectionItem(
        sectionId = sectionId,
        sectionName = sectionName,
        sectionType = sectionType,
        sectionDescription = sectionDescription,
        sectionSummary = "",
        followingType = "",
        isFollowed = false,
        templateType = templateType,
        sectionCurationType = "",
    )
