/*
 * Maps the "tvChannels" array of a section into LiveNewsData items, letting Gson bind the whole
 * array to TvChannelResponse objects in one pass. parseArticles delegates to parseLiveNews and
 * only adds debug logging for each item. parseCards contributes nothing and hasItems accepts any
 * group list. Parsing shares the caller's ItemPositionCounter, and isValidItem then decides
 * whether the result is long enough for the template by checking the unbroken run of live items at
 * the head of the list.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.api.util.getJsonArrayOrEmpty
import com.samsung.android.app.spage.news.data.api.util.getStringOrDefault
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.LiveNewsData
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.common.entity.TvChannelResponse
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroup

internal class LiveNewsConverter : NewsDeserializer {

    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "LiveNewsDataConverter"
        }
    }
    // Counts the leading run of live news items only.
    override fun isValidItem(list: List<SectionItem2>?, templateType: TemplateType): Boolean {
        // The template's code is the minimum run length: with code 3, [live, live, other, live]
        // counts 2 and fails, and a null list always fails.
        return list != null && list.takeWhile { it is LiveNewsData }.size >= templateType.code
    }

    /**
     * Returns null for any input; this converter produces its content through parseArticles.
     */
    override fun parseCards(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter,
    ): List<ContentGroup>? {
        return null
    }

    /**
     * True for any argument, null included.
     */
    override fun hasItems(list: List<ContentGroup>?): Boolean {
        return true
    }

    override fun parseArticles(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter,
    ): List<LiveNewsData>? {
        // also returns the list unchanged; a null result is logged as an error and returned as
        // null.
        return parseLiveNews(urecaIds, sectionObj, itemPositionCounter).also {
            if (it != null) {
                for (item in it) {
                    Log.d(
                        logger.tag,
                        logger.prefix + LogUtils2.indent(
                            "populateContents - ${item.programTitle} / ${item.startTime} / ${item.endTime}", 0
                        )
                    )
                }
            } else {
                Log.e(logger.tag, logger.prefix + LogUtils2.indent("populateContents - parsed list is null!", 0))
            }
        }
    }

    /**
     * Reads a top-level string field of the section object by name.
     */
    fun getSectionString(sectionObj: JsonObject, name: String): String {
        return getStringOrDefault(sectionObj.get(name))
    }

    fun parseLiveNews(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        itemPositionCounter: ItemPositionCounter,
    ): List<LiveNewsData>? {
        val jsonArray = getJsonArrayOrEmpty(sectionObj.get("tvChannels"))

        // Any Gson failure turns the whole array into null rather than dropping a single channel;
        // an empty array binds to an empty list.
        val dataList = runCatching {
            Gson().fromJson(jsonArray, Array<TvChannelResponse>::class.java).toList()
        }.getOrNull()

        val sectionId = getSectionString(sectionObj, "sectionId")
        val sectionName = getSectionString(sectionObj, "sectionName")
        val sectionDesc = getSectionString(sectionObj, "sectionDescription")

        // Positions are handed out during map, before the filter, so a dropped channel still
        // advances the counter: three channels starting at 0 take 0, 1 and 2, and if the middle
        // one is removed the kept items hold positions 0 and 2.
        return dataList?.map {
            LiveNewsData(
                channelResponse = it,
                sectionId = sectionId,
                sectionName = sectionName,
                sectionDescription = sectionDesc,
                itemPosition = itemPositionCounter.position++,
                urecaIds = urecaIds
            )
        }?.filter {
            // A channel is kept only when its logo URL, link URL, programme title, start time and
            // end time are all non-empty.
            it.channelLogoUrl.isNotEmpty() && it.linkUrl.isNotEmpty() &&
            it.programTitle.isNotEmpty() && it.startTime.isNotEmpty() && it.endTime.isNotEmpty()
        }
    }
}
