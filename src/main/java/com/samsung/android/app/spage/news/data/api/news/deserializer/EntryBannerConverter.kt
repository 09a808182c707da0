/*
 * Builds at most one BannerData from a section's entryBanner object and accepts the result only
 * when enough leading banners are present for the template. It keeps the inherited parseCards,
 * hasItems and section getters.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.google.gson.JsonObject
import com.samsung.android.app.spage.news.data.api.news.withContentIds
import com.samsung.android.app.spage.news.data.api.util.getStringOrDefault
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.BannerData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType

/**
 * Content Data Converting Interface 구현체
 */
class EntryBannerConverter : DefaultContentDataConverter() {
    override fun isValidItem(contents: List<SectionItem2>?, templateType: TemplateType): Boolean {
        // A null list returns false. Otherwise only the banners at the front of the list are
        // counted, so with this parseArticles the count is 0 or 1.
        val cntBanners = contents?.takeWhile { it is BannerData }?.size ?: return false
        return cntBanners >= templateType.code
    }

    /**
     * entryBanner를 BannerData로 변환합니다.
     */
    override fun parseArticles(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter
    ): List<SectionItem2> {
        val sectionId = getStringOrDefault(sectionObj.get("sectionId"))
        val sectionName = getStringOrDefault(sectionObj.get("sectionName"))

        // The entryBanner field must be a JSON object; if it is missing or not an object, this
        // line throws and no list is returned.
        val entryBanner = sectionObj.get("entryBanner").asJsonObject
        val contents = mutableListOf<SectionItem2>()
        entryBanner.apply {
            val linkUrl = getStringOrDefault(get("linkUrl"))
            val imageUrl = getStringOrDefault(get("description"))

            // validate entryBanner
            if (linkUrl.isNotEmpty() && imageUrl.isNotEmpty()) {
                // The ids come from the section object, since the banner has no item entry of its
                // own.
                val contentUrecaId = urecaIds.withContentIds(sectionObj)
                contents.add(BannerData(sectionName, imageUrl, linkUrl, sectionId, sectionName, contentUrecaId))
            }
        }
        return contents
    }
}
