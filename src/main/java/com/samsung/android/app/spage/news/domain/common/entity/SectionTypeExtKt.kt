package com.samsung.android.app.spage.news.domain.common.entity

/**
 * Followed categories count as categories too.
 */
val SectionType.isCategory: Boolean
    get() = this == SectionType.Category || this == SectionType.FollowedCategory

val SectionType.isPublisher: Boolean
    get() = this == SectionType.Publisher || this == SectionType.FollowedPublisher
