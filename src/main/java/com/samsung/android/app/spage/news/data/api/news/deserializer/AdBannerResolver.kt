/*
 * Works out which ad banner belongs to a section and which article key it is tied to. findAdBanner
 * prefers a banner already built among the parsed contents or content groups. Only then does it
 * build one from the section's raw JSON, calling findFirstArticleId to pick the anchor key.
 * Neither method changes its inputs.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.google.gson.JsonObject
import com.samsung.android.app.spage.news.data.api.news.withContentIds
import com.samsung.android.app.spage.news.data.api.util.getJsonArrayOrEmpty
import com.samsung.android.app.spage.news.data.api.util.getStringOrDefault
import com.samsung.android.app.spage.news.data.api.util.SectionTypeMapper
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.AdBannerData
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroup
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.toSectionKey

internal class AdBannerResolver {
    /** Finds the first section key of an article in contents, then in content groups, to associate with the ad banner. */
    fun findFirstArticleId(
        contents: List<SectionItem2>?,
        contentGroups: List<ContentGroup>?,
    ): String {
        // Direct contents are searched before any group, so an article there wins even if a group
        // article comes earlier in the feed. Articles whose toSectionKey is null are skipped.
        contents?.forEach { content ->
            if (content is ArticleData) {
                content.toSectionKey()?.let { return it }
            }
        }

        contentGroups?.forEach { group ->
            group.contents.forEach { content ->
                if (content is ArticleData) {
                    content.toSectionKey()?.let { return it }
                }
            }
        }

        // findAdBanner replaces this empty result with the section type key.
        return ""
    }

    /**
     * Resolves the AdBannerData for a section by checking already processed items (contents or contentGroups)
     * before falling back to the raw JSON array.
     */
    fun findAdBanner(
        sectionId: String,
        sectionType: SectionType,
        sectionName: String,
        sectionDescription: String,
        sectionObj: JsonObject,
        timeDivision: TimeDivision,
        contents: List<SectionItem2>?,
        contentGroups: List<ContentGroup>?,
        urecaIds: UrecaIds,
    ): AdBannerData? {
        // A banner in the direct contents is returned at once, so content groups are only
        // consulted when none is there.
        var processedAd = contents?.firstOrNull { it is AdBannerData } as? AdBannerData
        processedAd?.let { return it }

        // A group holding a banner replaces the previous result, so the last such group decides.
        contentGroups?.forEach { group ->
            processedAd = (group.contents.firstOrNull { it is AdBannerData } as? AdBannerData) ?: processedAd
        }
        processedAd?.let { return it }

        // Each raw element must be a JSON object, since asJsonObject throws IllegalStateException
        // otherwise. The first one whose adType maps to Banner is used.
        val rawAdJson = getJsonArrayOrEmpty(sectionObj["contents"])
            .firstOrNull { element ->
                val obj = element.asJsonObject
                SectionTypeMapper.parseItemType(getStringOrDefault(obj["adType"])) == AdType.Banner
            }

        if (rawAdJson != null) {
            // With no keyed article, the section type key serves as the anchor. The ad's own
            // testId, segmentId and loopBack are copied into the tracking ids.
            val firstArticleId = findFirstArticleId(contents, contentGroups)
                .ifEmpty { sectionType.key() }
            val adObj = rawAdJson.asJsonObject

            return AdBannerData(
                firstArticleId.ifEmpty { sectionType.key() },
                sectionId,
                sectionName,
                sectionType,
                SectionTypeMapper.toSectionKey(sectionType, timeDivision),
                urecaIds.withContentIds(adObj),
                sectionDescription = sectionDescription,
            )
        }

        return null
    }
}
