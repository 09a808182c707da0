/*
 * Converts a flat section, whose items sit directly in its contents array, into a list of
 * SectionItem2 and checks whether that list fills its template. parseArticles builds ArticleData
 * for text items, AdBannerData for banner ads and UndefinedContent for anything else, while
 * parseCards returns null. A banner inherits the section key of the nearest earlier article
 * through a local variable carried across loop iterations, and articles draw positions from the
 * caller's ItemPositionCounter. The class is open so that EntryBannerConverter can replace both
 * parsing and validation.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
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
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.common.entity.UndefinedContent
import com.samsung.android.app.spage.news.domain.common.entity.toSectionKey

private const val TAG = "DefaultContentDataConverter"

open class DefaultContentDataConverter : NewsDeserializer {
    private val logger: DebugLog by lazy { DebugLog().apply { setTag(TAG) } }

    /**
     * Card를 처리하지 않습니다.
     */
    override fun parseCards(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter
    ): List<ContentGroup>? {
        // Always null: flat sections produce their items only through parseArticles.
        return null
    }

    /**
     * Article 기반 섹션을 처리합니다.
     */
    override fun parseArticles(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter
    ): List<SectionItem2> {
        val sectionId: String = getSectionId(sectionObj)
        val sectionName: String = getSectionName(sectionObj)
        val capability: String = getStringOrDefault(sectionObj.get("sectionDescription"))
        val contentsArr = getJsonArrayOrEmpty(sectionObj.get("contents"))
        val contents = mutableListOf<SectionItem2>()
        // Starts empty, so a banner before any article falls back to the section type's key. It is
        // only overwritten by articles, so for [text A, banner, banner, text B, banner] the
        // banners get the keys of A, A and B.
        var previousItemKey = ""
        contentsArr.forEach { jsonElem: JsonElement? ->
            if (jsonElem == null || jsonElem is JsonNull) {
                // Skipped elements produce no item and consume no position.
                Log.w(logger.getTag(), logger.getPrefix() + LogUtils2.formatMessage("jsonElem Null in $sectionId", 0))
                return@forEach
            }
            // A non-object element makes Gson throw here, which aborts the whole section rather
            // than just skipping that item.
            val jsonObj: JsonObject = jsonElem.asJsonObject

            val contentType = getStringOrDefault(jsonObj.get("contentType"))
            val adType = SectionTypeMapper.parseItemType(getStringOrDefault(jsonObj.get("adType")))
            val contentUrecaId = urecaIds.withContentIds(jsonObj)

            // Exact, case-sensitive match, the same test as
            // AbstractContentGroupConverter.isTextContent.
            val section = if (contentType == "text") {
                val contentId = getStringOrDefault(jsonObj.get("contentId"))
                val title = getStringOrDefault(jsonObj.get("title"))
                val description = getStringOrDefault(jsonObj.get("description"))
                val imageUrl = getStringOrDefault(jsonObj.get("imageUrl"))
                val publisher = getStringOrDefault(jsonObj.get("publisher"))
                val publisherId = getStringOrDefault(jsonObj.get("publisherId"))
                val publisherLogo = getStringOrDefault(jsonObj.get("publisherLogo"))
                val themeColor = getStringOrDefault(jsonObj.get("themeColor"))
                val publishedTime = getStringOrDefault(jsonObj.get("publishedTime"))
                val newsType = getStringOrDefault(jsonObj.get("newsType"), "text")
                val category = getStringOrDefault(jsonObj.get("category"))
                val newsUrl = getStringOrDefault(jsonObj.get("newsUrl"))
                val rssUrl = getStringOrDefault(jsonObj.get("rssUrl"))
                val regionId = getStringOrDefault(jsonObj.get("regionId"))

                // Group fields stay empty because flat sections have no groups. The position
                // counter is post-incremented and shared by the section's converters. Only articles
                // consume a position.
                ArticleData(
                    contentType = contentType,
                    contentId = contentId,
                    title = title,
                    description = description,
                    imageUrl = imageUrl,
                    publisher = publisher,
                    publisherId = publisherId,
                    publisherLogo = publisherLogo,
                    themeColor = themeColor,
                    publishedTime = publishedTime,
                    adType = adType,
                    templateType = templateType,
                    newsType = newsType,
                    category = category,
                    newsUrl = newsUrl,
                    rssUrl = rssUrl,
                    regionId = regionId,
                    groupId = "",
                    groupTitle = "",
                    groupTopic = "",
                    groupPriority = "",
                    groupDescriptions = emptyList(),
                    sectionId = sectionId,
                    sectionName = sectionName,
                    sectionType = sectionType,
                    slotType = SectionTypeMapper.toSectionKey(sectionType, timeDivision),
                    itemPosition = itemPositionCounter.position++,
                    urecaIds = contentUrecaId,
                    sectionDescription = capability
                ).also {
                    // A null key is stored as "", which makes the next banner use the section-type
                    // fallback instead.
                    previousItemKey = it.toSectionKey().orEmpty()
                }
            } else {
                if (adType == AdType.Banner) {
                    // 직전 기사의 키를 사용하고, 없으면 섹션 타입의 키를 사용합니다.
                    val itemKey = previousItemKey.ifEmpty { sectionType.key() }
                    // The slot type ignores the preceding article and depends only on sectionType
                    // and timeDivision.
                    val sectionTypeKey = SectionTypeMapper.toSectionKey(sectionType, timeDivision)
                    AdBannerData(
                        assignedTypeId = itemKey,
                        sectionId = sectionId,
                        sectionName = sectionName,
                        sectionType = sectionType,
                        slotType = sectionTypeKey,
                        urecaIds = contentUrecaId,
                        sectionDescription = capability
                    )
                } else {
                    // Unknown items stay in the list; isValidItem counts them as content.
                    UndefinedContent(sectionId, sectionName, sectionType, contentUrecaId)
                }
            }
            contents.add(section)
        }
        // The list is empty when contents is missing or holds only null entries, and that empty
        // list fails isValidItem.
        return contents
    }

    /**
     * 기본 유효성 검사입니다. 컨텐츠와 광고를 포함합니다.
     */
    override fun isValidItem(contents: List<SectionItem2>?, templateType: TemplateType): Boolean {
        // Null and empty lists fail before any counting or logging.
        if (contents.isNullOrEmpty()) {
            return false
        }

        // The list's element type is SectionItem2, so this counts every item; the result is the
        // total including ads.
        val cntNewsContent = contents.takeWhile { it is SectionItem2 }.size
        val cntAds = contents.count { it is AdBannerData }
        // Content count is the total minus banner ads. Example: 5 items, one of them an
        // AdBannerData, give 4, which passes only if templateType.code is at most 4.
        // UndefinedContent entries still count as content.
        val contentsCnt = cntNewsContent - cntAds

        val isValid = contentsCnt >= templateType.code
        if (!isValid) {
            Log.e(
                logger.getTag(),
                logger.getPrefix() + LogUtils2.formatMessage(
                    "isValidContents error: " +
                            "content(+AD)#:$cntNewsContent " +
                            "AD#:($cntAds) " +
                            "required#:(${templateType.code}). " +
                            "But, $templateType has only ($contentsCnt) items",
                    0
                )
            )
        }

        // Only the failing case is logged, with the total, ad and required counts.
        return isValid
    }

    /**
     * 기본 유효성 검사입니다.
     */
    override fun hasItems(contentGroups: List<ContentGroup>?): Boolean = true

    /**
     * Exposed so subclasses can read the id; EntryBannerConverter reads the same field directly
     * instead.
     */
    fun getSectionId(sectionObj: JsonObject): String {
        return getStringOrDefault(sectionObj.get("sectionId"))
    }

    fun getSectionName(sectionObj: JsonObject): String {
        return getStringOrDefault(sectionObj.get("sectionName"))
    }
}
