/*
 * Builds at most one PresidentialPollData for a section, taken from the first element of its
 * "presidentialPolls" array. Gson binds that element to PollImageData, which is then wrapped
 * together with the section id and name from the inherited helpers and the caller's urecaIds.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.api.util.getJsonArrayOrEmpty
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.PollImageData
import com.samsung.android.app.spage.news.domain.common.entity.PresidentialPollData
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType

/**
 * Converter for presidential polls.
 * Handles the parsing of presidential polls within a news section.
 */
internal class PresidentialPollImageConverter : DefaultContentDataConverter() {
    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "PollImageDataConverter"
        }
    }
    override fun parseArticles(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter,
    ): List<PresidentialPollData> {
        val jsonArray = getJsonArrayOrEmpty(sectionObj.get("presidentialPolls"))
        // Only the first presidential poll in the array is used.
        val jsonPollData = if (jsonArray.size() > 0) {
            // asJsonObject sits outside runCatching, so a first element that is not an object
            // throws from this method instead of producing an empty list.
            jsonArray.get(0).asJsonObject
        } else null

        val sectionId = getSectionId(sectionObj)
        val sectionName = getSectionName(sectionObj)

        return mutableListOf<PresidentialPollData>().apply {
            // A null poll object or a Gson failure becomes null, so the let block is skipped and
            // an empty list is returned; no item position is taken in either case.
            runCatching {
                Gson().fromJson(jsonPollData, PollImageData::class.java)
            }.getOrNull()?.let { pollData ->
                PresidentialPollData(
                    sectionId = sectionId,
                    sectionName = sectionName,
                    pollData = pollData,
                    urecaIds = urecaIds
                ).also {
                    Log.d(logger.tag, logger.prefix + LogUtils2.indent("create [$it] ", 0))
                    add(it)
                }
            }
        }
    }
}
