package com.samsung.android.app.spage.news.domain.common.entity

/**
 * Icon and link are left blank and isFollowed is false, whatever the article holds.
 */
fun ArticleData.toSectionItem(): SectionItem =
    SectionItem(
        sectionId = sectionId,
        sectionName = sectionName,
        sectionType = sectionType,
        description = description,
        iconUrl = "",
        isFollowed = false,
        templateType = templateType,
        linkUrl = "",
    )
