/*
 * Turns the "followingItems" array of a section JSON object into FollowingShortcutsData entries,
 * one for each usable element. parseArticles overrides the DefaultContentDataConverter hook and
 * reads the section id and name through the inherited helpers. It then walks the array in order,
 * copies each object's fields onto the entity and hands out positions from the shared
 * ItemPositionCounter. Each built entity must pass isValidContent before it joins the result, so
 * callers receive only entries with a non-empty id and title.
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
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.ShortcutType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType

class FollowingShortcutsConverter : DefaultContentDataConverter() {
    /**
     * Created only when something is first logged through it.
     */
    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "FollowingShortCutsDataConverter"
        }
    }
    override fun parseArticles(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter,
    ): List<FollowingShortcutsData> {
        val sectionId = getSectionId(sectionObj)
        val sectionName = getSectionName(sectionObj)
        val jsonArray = getJsonArrayOrEmpty(sectionObj.get("followingItems"))

        val resultList = mutableListOf<FollowingShortcutsData>()

        // Null entries are skipped with a warning and take no position from the counter.
        jsonArray.forEach { jsonElem ->
            if (jsonElem is JsonNull || jsonElem == null) {
                Log.w(logger.tag, logger.prefix + LogUtils2.indent("jsonElem Null in $sectionId", 0))
                return@forEach
            }
            // asJsonObject throws for a primitive or array element, so every non-null entry must
            // be a JSON object.
            val itemObj = jsonElem.asJsonObject

            // Only the two known type strings map directly; any other value is logged as an error
            // and treated as CATEGORY, so "topic", for example, becomes CATEGORY.
            val type = getStringOrDefault(itemObj.get("type")).let { type ->
                when (type) {
                    ShortcutType.CATEGORY.value -> ShortcutType.CATEGORY
                    ShortcutType.PUBLISHER.value -> ShortcutType.PUBLISHER
                    else -> {
                        Log.e(logger.tag, logger.prefix + LogUtils2.indent("unknown type [$type]", 0))
                        ShortcutType.CATEGORY
                    }
                }
            }
            val id = getStringOrDefault(itemObj.get("id"))
            val bgColor = getStringOrDefault(itemObj.get("bgColor"))
            val imageUrl = getStringOrDefault(itemObj.get("imageUrl"))
            // isFollowing is set to the negation of this flag, so a recommended item is marked as
            // not followed.
            val isRecommendation = getBooleanOrFalse(itemObj.get("isRecommendation"))
            val title = getStringOrDefault(itemObj.get("name"))

            // The position is taken here, before validation, so an entry that isValidContent
            // rejects still advances the counter: with the counter at 4, an invalid item uses 4
            // and the next valid item gets 5.
            val content = FollowingShortcutsData(
                type = type,
                themeColor = bgColor,
                imageUrl = imageUrl,
                isFollowing = !isRecommendation,
                itemId = id,
                itemTitle = title,
                sectionId = sectionId,
                sectionName = sectionName,
                urecaIds = urecaIds.withContentIds(itemObj),
                itemPosition = itemPositionCounter.position++
            )
            Log.d(logger.tag, logger.prefix + LogUtils2.indent(content.toString(), 0))

            if (isValidContent(content)) {
                resultList.add(content)
            } else {
                Log.e(logger.tag, logger.prefix + LogUtils2.indent("isValidContent error: in $content", 0))
            }
        }
        Log.d(logger.tag, "${logger.prefix}${LogUtils2.indent("contentList size [${resultList.size}]", 0)}")
        return resultList
    }

    /**
     * Requires both id and title to be non-empty; colour and image URL may be empty.
     */
    fun isValidContent(item: FollowingShortcutsData): Boolean {
        return item.itemId.isNotEmpty() && item.itemTitle.isNotEmpty()
    }
}
