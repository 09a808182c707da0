package com.samsung.android.app.spage.news.domain.common.entity

/**
 * Followed categories count as categories too.
 */
val SectionType.isCategory: Boolean
    get() = this == SectionType.Category || this == SectionType.FollowedCategory

val SectionType.isPublisher: Boolean
    get() = this == SectionType.Publisher || this == SectionType.FollowedPublisher

/**
 * An ad section is the one flagged as sponsored.
 */
val SectionType.isFlagged: Boolean
    get() = this == SectionType.Ad
