/*
 * Puts poll entries ahead of a section's default articles. parseArticles first runs the injected
 * DefaultContentDataConverter over the same section, which consumes the shared
 * ItemPositionCounter. It then parses the "polls" array and returns the polls followed by the
 * default items. Polls take no position and pass no validity check, so each non-null object
 * element produces one PollData. isValidItem then requires a long enough run of polls at the head
 * of that combined list, while parseCards and hasItems are fixed stubs.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import android.util.Log
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.api.news.withContentIds
import com.samsung.android.app.spage.news.data.api.util.getBooleanOrFalse
import com.samsung.android.app.spage.news.data.api.util.getJsonArrayOrEmpty
import com.samsung.android.app.spage.news.data.api.util.getStringOrDefault
import com.samsung.android.app.spage.news.data.api.util.toQuotedStringList
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.PollOption
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroup

/**
 * Converter for polls.
 * Handles the parsing of polls within a news section, placed ahead of the section's default content.
 */
internal class QuickPollConverter(private val defaultConverter: DefaultContentDataConverter) : NewsDeserializer {
    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "PollContentDataConverter"
        }
    }
    // Counts the leading run of poll items only.
    override fun isValidItem(list: List<SectionItem2>?, templateType: TemplateType): Boolean {
        // Only the leading polls count, which matches parseArticles putting them first: with code
        // 2, two polls followed by articles pass, but one poll fails however many articles follow.
        return list != null && list.takeWhile { it is PollData }.size >= templateType.code
    }

    /**
     * Returns true whatever is passed, null included.
     */
    override fun hasItems(list: List<ContentGroup>?): Boolean {
        return true
    }

    override fun parseCards(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter,
    ): List<ContentGroup>? {
        // Always null; this converter builds no cards.
        return null
    }

    override fun parseArticles(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter,
    ): List<SectionItem2> {
        val baseData = defaultConverter.parseArticles(
            urecaIds, sectionObj, sectionType, templateType, timeDivision, itemPositionCounter
        )
        // Read directly from the JSON and passed to parsePolls, where it appears only in the
        // null-entry warning.
        val sectionId = getStringOrDefault(sectionObj.get("sectionId"))

        // The order matters to isValidItem: 1 poll plus 5 articles gives a list of 6 whose leading
        // run of polls is 1.
        return parsePolls(urecaIds, sectionId, sectionObj) + baseData
    }

    fun parsePolls(urecaIds: UrecaIds, sectionId: String, sectionObj: JsonObject): List<PollData> {
        val contentList = mutableListOf<PollData>()
        val jsonArray = getJsonArrayOrEmpty(sectionObj.get("polls"))

        jsonArray.forEach { jsonElem ->
            if (jsonElem is JsonNull || jsonElem == null) {
                Log.w(logger.tag, logger.prefix + LogUtils2.indent("jsonElem Null in $sectionId", 0))
                return@forEach
            }
            val itemObj = jsonElem.asJsonObject

            val topicId = getStringOrDefault(itemObj.get("topicId"))
            val topicTitle = getStringOrDefault(itemObj.get("topicTitle"))
            val pollId = getStringOrDefault(itemObj.get("pollId"))
            val pollQuestion = getStringOrDefault(itemObj.get("pollQuestion"))
            // Each option string is later wrapped in its own PollOption, keeping the order of the
            // pollOptions array.
            val options = toQuotedStringList(getJsonArrayOrEmpty(itemObj.get("pollOptions")))
            val startDateTime = getStringOrDefault(itemObj.get("startDateTime"))
            val endDateTime = getStringOrDefault(itemObj.get("endDateTime"))
            val showVoteCount = getBooleanOrFalse(itemObj.get("showVoteCount"))

            // No field is required: a poll with an empty id or question is still added. Its
            // urecaIds come from withContentIds applied to the poll's own object.
            contentList.add(
                PollData(
                    topicId = topicId,
                    topicTitle = topicTitle,
                    pollId = pollId,
                    pollQuestion = pollQuestion,
                    pollOptions = options.map { option -> PollOption(option) },
                    startDateTime = startDateTime,
                    endDateTime = endDateTime,
                    showVoteCount = showVoteCount,
                    urecaIds = urecaIds.withContentIds(itemObj)
                )
            )
        }

        return contentList

    }
}
