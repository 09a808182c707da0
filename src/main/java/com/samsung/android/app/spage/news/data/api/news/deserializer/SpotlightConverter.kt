/*
 * Builds the Spotlight article list from the groups produced by the parent converter's parseCards.
 * It keeps the first article of the first MainCard group, then the first two articles across all
 * Group groups. The section root supplies the group id, title and subtitle in place of per-group
 * fields. Null is returned unless a full three-article list can be made.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.google.gson.JsonObject
import com.samsung.android.app.spage.news.data.api.util.getStringOrDefault
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroupType
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroup

/**
 * Converter for the Spotlight section.
 *
 * Reads `spotlightId` / `spotlightPriority` / `spotlightTopic` from the section root and
 * builds the article list from the main card article followed by the first two
 * articles of the `ContentGroupType.Group` entries.
 */
internal class SpotlightConverter : AbstractContentGroupConverter() {

    /**
     * groupObj is ignored, so every group in the section gets the same id.
     */
    override fun parseGroupId(
        sectionObj: JsonObject,
        groupObj: JsonObject,
    ): String = getStringOrDefault(sectionObj["spotlightId"])

    override fun getSectionSubtitle(sectionObj: JsonObject): String = getStringOrDefault(sectionObj["spotlightPriority"])

    override fun getSectionTitle(sectionObj: JsonObject): String = getStringOrDefault(sectionObj["spotlightTopic"])

    /**
     * headerType.code serves as the minimum item count. A list built by parseArticles has exactly
     * three items, so it passes only when the code is at most three.
     */
    override fun isValidItem(
        contents: List<SectionItem2>?,
        headerType: TemplateType,
    ): Boolean = contents != null && contents.size >= headerType.code

    override fun parseArticles(
        parentIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        headerType: TemplateType,
        timeDivision: TimeDivision,
        itemIndexTracker: ItemPositionCounter,
    ): List<SectionItem2>? {
        val allContentGroups =
            super.parseCards(
                parentIds,
                sectionObj,
                sectionType,
                headerType,
                timeDivision,
                itemIndexTracker,
            )

        // If the first MainCard group is missing, is empty, or starts with something other than an
        // ArticleData, the section yields no articles.
        val mainCard =
            allContentGroups
                .firstOrNull { it.groupType == ContentGroupType.MainCard }
                ?.contents
                ?.firstOrNull() as? ArticleData ?: return null
        val groups =
            allContentGroups
                .filter { it.groupType == ContentGroupType.Group }
        val bodyContent = groups.flatMap { it.contents }.filterIsInstance<ArticleData>().take(2)
        // One Group article is not enough, and a partial list is not returned.
        if (bodyContent.size < 2) return null

        return mutableListOf<SectionItem2>().apply {
            add(mainCard)
            addAll(bodyContent)
        }
    }

    override fun hasItems(items: List<ContentGroup>?): Boolean = true
}
