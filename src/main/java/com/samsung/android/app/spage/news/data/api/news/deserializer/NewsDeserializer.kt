package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.google.gson.JsonObject
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroup
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType

/**
 * Converts one section of a feed response: its flat articles, its card groups, and whether what
 * was parsed is enough to show the section.
 */
interface NewsDeserializer {
    /** The section's flat list of items, or null when this converter makes none. */
    fun parseArticles(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter,
    ): List<SectionItem2>?

    /** The section's card groups, or null when this converter makes none. */
    fun parseCards(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter,
    ): List<ContentGroup>? = null

    /** Whether the flat items are enough for the template. */
    fun isValidItem(contents: List<SectionItem2>?, templateType: TemplateType): Boolean = true

    /** Whether the card groups are enough to show the section. */
    fun hasItems(contentGroups: List<ContentGroup>?): Boolean = true
}
