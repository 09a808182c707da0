/*
 * Turns a section whose JSON holds a contentGroups array into a list of ContentGroup entities,
 * each carrying its parsed items. parseCards walks each group and then each entry of that group's
 * contents, building ArticleData for text items, AdBannerData for banner ads and UndefinedContent
 * for anything else. Subclasses must supply parseGroupId and may override the description, title
 * and subtitle hooks, which parseCards calls once per group or once per section. The
 * ItemPositionCounter passed in is shared state: each article advances it, across all groups, in
 * array order.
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
import com.samsung.android.app.spage.news.data.api.util.toQuotedStringList
import com.samsung.android.app.spage.news.data.api.util.SectionTypeMapper
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.AdBannerData
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroup
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroupType
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.common.entity.UndefinedContent

private const val TAG = "DefaultContentGroupConverter"

/**
 * Content Group Converting Interface 구현체
 * 
 * `contentGroups` 필드가 있는 콘텐츠 그룹 타입의 데이터를 변환합니다.
 */
abstract class AbstractContentGroupConverter : NewsDeserializer {
    /**
     * Created on first use, so a section with no null entries never builds a logger.
     */
    private val logger: DebugLog by lazy { DebugLog().apply { setTag(TAG) } }

    /**
     * Article을 처리하지 않습니다.
     */
    override fun parseArticles(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter
    ): List<SectionItem2>? {
        // Always null: group-based sections produce their items only through parseCards.
        return null
    }

    /**
     * Card 기반 섹션을 처리합니다.
     */
    override fun parseCards(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter
    ): List<ContentGroup> {
        // Section-level values are read once and then copied into every article of every group in
        // this section.
        val sectionId = getStringOrDefault(sectionObj.get("sectionId"))
        val sectionName = getStringOrDefault(sectionObj.get("sectionName"))
        val capability = getStringOrDefault(sectionObj.get("sectionDescription"))
        val contentGroups = getJsonArrayOrEmpty(sectionObj.get("contentGroups"))
        // Both hooks return "" unless a subclass overrides them; TrendingTopicsGroupConverter does
        // not, so its articles get empty groupTopic and groupPriority.
        val groupTitle = getSectionTitle(sectionObj)
        val groupSubtitle = getSectionSubtitle(sectionObj)

        // Holds one ContentGroup per non-null group element, in JSON order; if there are no usable
        // groups the method returns this empty list, never null.
        val contentGroupList = mutableListOf<ContentGroup>()

        // contentGroups 배열 순회
        contentGroups.forEach { contentObj: JsonElement? ->
            if (contentObj == null || contentObj is JsonNull) {
                // The skipped group leaves no trace in the result, and it consumes no item
                // positions.
                Log.w(logger.getTag(), logger.getPrefix() + LogUtils2.formatMessage("jsonElem Null in $sectionId", 0))
                return@forEach
            }
            // A group element that is not a JSON object (for example a bare string) makes Gson
            // throw here, which aborts parsing of the whole section.
            val jsonObj: JsonObject = contentObj.asJsonObject

            // Both the section and the group object are passed, so a subclass may take the id from
            // either; TrendingTopicsGroupConverter reads it from the group.
            val groupId = parseGroupId(sectionObj, jsonObj)
            val type = getStringOrDefault(jsonObj.get("groupType"))
            val title = getStringOrDefault(jsonObj.get("groupTitle"))
            // Computed once per group; the same list goes into the ContentGroup and into each of
            // its articles.
            val descriptions = parseGroupDescriptions(jsonObj)

            // contents 배열 파싱
            val contentsArr = getJsonArrayOrEmpty(jsonObj.get("contents"))
            // A fresh list per group, so items never leak from one group into the next.
            val contents = mutableListOf<SectionItem2>()
            contentsArr.forEach { jsonElem: JsonElement? ->
                if (jsonElem == null || jsonElem is JsonNull) {
                    // Same message text as the group-level warning, so the log does not say
                    // whether a group or an item was null.
                    Log.w(logger.getTag(), logger.getPrefix() + LogUtils2.formatMessage("jsonElem Null in $sectionId", 0))
                    return@forEach
                }
                val contentJsonObj: JsonObject = jsonElem.asJsonObject

                val contentType = getStringOrDefault(contentJsonObj.get("contentType"))
                // Parsed for every item, text included, and stored on ArticleData as well as used
                // to pick the banner branch below.
                val adType = SectionTypeMapper.parseItemType(getStringOrDefault(contentJsonObj.get("adType")))
                // Derived per item from that item's own JSON, so each entry carries its own
                // analytics ids.
                val contentUrecaId = urecaIds.withContentIds(contentJsonObj)

                // The match is exact and case-sensitive, so only a contentType of "text" becomes
                // an article.
                val section = if (isTextContent(contentType)) {
                    val contentId = getStringOrDefault(contentJsonObj.get("contentId"))
                    val contentTitle = getStringOrDefault(contentJsonObj.get("title"))
                    val description = getStringOrDefault(contentJsonObj.get("description"))
                    val imageUrl = getStringOrDefault(contentJsonObj.get("imageUrl"))
                    val publisher = getStringOrDefault(contentJsonObj.get("publisher"))
                    val publisherId = getStringOrDefault(contentJsonObj.get("publisherId"))
                    val publisherLogo = getStringOrDefault(contentJsonObj.get("publisherLogo"))
                    val themeColor = getStringOrDefault(contentJsonObj.get("themeColor"))
                    val publishedTime = getStringOrDefault(contentJsonObj.get("publishedTime"))
                    val newsType = getStringOrDefault(contentJsonObj.get("newsType"), "text")
                    val category = getStringOrDefault(contentJsonObj.get("category"))
                    val newsUrl = getStringOrDefault(contentJsonObj.get("newsUrl"))
                    val rssUrl = getStringOrDefault(contentJsonObj.get("rssUrl"))
                    val regionId = getStringOrDefault(contentJsonObj.get("regionId"))

                    // groupTopic and groupPriority come from the section, while groupTitle is this
                    // group's own title. The section's position counter keeps increasing across
                    // its groups.
                    ArticleData(
                        contentType = contentType,
                        contentId = contentId,
                        title = contentTitle,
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
                        groupId = groupId,
                        groupTopic = groupTitle,
                        groupTitle = title,
                        groupPriority = groupSubtitle,
                        groupDescriptions = descriptions,
                        sectionId = sectionId,
                        sectionName = sectionName,
                        sectionType = sectionType,
                        slotType = SectionTypeMapper.toSectionKey(sectionType, timeDivision),
                        itemPosition = itemPositionCounter.position++,
                        urecaIds = contentUrecaId,
                        sectionDescription = capability
                    )
                } else {
                    // Banners and undefined items do not touch the position counter. Example: with
                    // the counter at 0, group one [text, banner, text] and group two [text] give
                    // the articles positions 0, 1 and 2.
                    if (adType == AdType.Banner) {
                        // The key always comes from the section type here; unlike
                        // DefaultContentDataConverter, no key is carried over from the preceding
                        // article.
                        val itemKey = sectionType.key()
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
                        // Unknown items are kept rather than dropped, so a consecutive-article
                        // check such as TrendingTopicsGroupConverter.hasItems stops counting at
                        // them.
                        UndefinedContent(sectionId, sectionName, sectionType, contentUrecaId)
                    }
                }
                // Every non-null item is added in array order, whichever branch built it.
                contents.add(section)
            }

            val contentGroup = ContentGroup(
                groupId = groupId,
                groupType = ContentGroupType.fromString(type),
                groupTitle = title,
                groupDescriptions = descriptions,
                contents = contents
            )
            contentGroupList.add(contentGroup)
        }

        return contentGroupList
    }

    /**
     * groupDescriptions를 파싱합니다.
     * 기본 구현은 JSON 배열을 문자열 리스트로 변환합니다.
     * 필요한 경우 오버라이드하여 다른 패턴(예: 불릿 포인트 추가)을 사용할 수 있습니다.
     */
    open fun parseGroupDescriptions(groupObj: JsonObject): List<String> {
        // Default hook: the JSON array is converted as is; TrendingTopicsGroupConverter overrides
        // it to add a bullet prefix.
        val descriptionsArr = getJsonArrayOrEmpty(groupObj.get("groupDescriptions"))
        return toQuotedStringList(descriptionsArr)
    }

    /**
     * groupId를 파싱합니다.
     * 서브클래스에서 구현해야 합니다.
     */
    abstract fun parseGroupId(sectionObj: JsonObject, groupObj: JsonObject): String

    /**
     * SectionObj에서 SectionTitle을 파싱합니다.
     * 기본 구현은 빈 문자열을 반환합니다.
     * 
     * @param sectionObj 섹션 객체 (JSON)
     * @return SectionTitle 문자열 (기본값: 빈 문자열)
     */
    open fun getSectionTitle(sectionObj: JsonObject): String {
        // Its result feeds the groupTopic of every article in the section.
        return ""
    }

    /**
     * SectionObj에서 SectionSubtitle을 파싱합니다.
     * 기본 구현은 빈 문자열을 반환합니다.
     * 
     * @param sectionObj 섹션 객체 (JSON)
     * @return SectionSubtitle 문자열 (기본값: 빈 문자열)
     */
    open fun getSectionSubtitle(sectionObj: JsonObject): String {
        // Its result feeds the groupPriority of every article in the section.
        return ""
    }

    /**
     * 컨텐츠 타입이 텍스트 콘텐츠인지 확인합니다.
     */
    fun isTextContent(contentType: String?): Boolean {
        // A null or differently cased value returns false, which sends the item down the ad or
        // undefined branch.
        return contentType == "text"
    }
}
