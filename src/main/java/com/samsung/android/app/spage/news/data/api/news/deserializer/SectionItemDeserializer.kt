package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.google.gson.JsonObject
import com.samsung.android.app.spage.news.data.api.news.withSectionIds
import com.samsung.android.app.spage.news.data.api.util.SectionTypeMapper
import com.samsung.android.app.spage.news.data.api.util.getBooleanOrFalse
import com.samsung.android.app.spage.news.data.api.util.getStringOrDefault
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem

/**
 * Builds one section of a feed response: its header fields, and its items and card groups through
 * the converter of its type ([SectionConverterRegistry]). A section whose items are not enough for
 * its template is dropped (null).
 */
internal class SectionItemDeserializer {
    private val adBannerResolver = AdBannerResolver()

    fun parseSectionItem(
        sectionObj: JsonObject,
        timeDivision: TimeDivision,
    ): SectionItem? {
        val sectionId = getStringOrDefault(sectionObj["sectionId"])
        val sectionName = getStringOrDefault(sectionObj["sectionName"])
        val sectionDescription = getStringOrDefault(sectionObj["sectionDescription"])
        val followingType = getStringOrDefault(sectionObj["followingType"])
        val sectionType = SectionTypeMapper.parseSectionType(getStringOrDefault(sectionObj["sectionType"]), followingType)
        val templateType = SectionTypeMapper.parseHeaderType(getStringOrDefault(sectionObj["layoutType"]), sectionType)
        val urecaIds = UrecaIds().withSectionIds(sectionObj)

        val converter = SectionConverterRegistry.getConverter(sectionType)
        val counter = ItemPositionCounter()
        val contents = converter.parseArticles(urecaIds, sectionObj, sectionType, templateType, timeDivision, counter)
        val contentGroups = converter.parseCards(urecaIds, sectionObj, sectionType, templateType, timeDivision, counter)
        if (!converter.isValidItem(contents, templateType) || !converter.hasItems(contentGroups)) return null

        return SectionItem(
            sectionId = sectionId,
            sectionName = sectionName,
            sectionDescription = sectionDescription,
            sectionType = sectionType,
            sectionSummary = getStringOrDefault(sectionObj["sectionSummary"]),
            followingType = followingType,
            isFollowed = getBooleanOrFalse(sectionObj["isFollowed"]),
            templateType = templateType,
            sectionCurationType = getStringOrDefault(sectionObj["sectionCurationType"]),
            contents = contents,
            contentGroups = contentGroups,
            adBannerData = adBannerResolver.findAdBanner(
                sectionId, sectionType, sectionName, sectionDescription, sectionObj, timeDivision, contents, contentGroups, urecaIds,
            ),
            rcuId = urecaIds.rcuId,
        )
    }
}
