package com.samsung.android.app.spage.news.domain.common.entity

import com.samsung.android.app.spage.news.domain.analytics.AnalyticsItem

/**
 * Adds section identity on top of AnalyticsItem. Subclasses must supply every getter.
 */
abstract class SectionItem2 : AnalyticsItem {
    abstract val sectionId: String

    abstract val sectionName: String

    abstract val sectionType: SectionType
}
