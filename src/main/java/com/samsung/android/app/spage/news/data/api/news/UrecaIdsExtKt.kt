package com.samsung.android.app.spage.news.data.api.news

import com.google.gson.JsonObject
import com.samsung.android.app.spage.news.data.api.util.JsonUtils
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

/**
 * Returns a copy where only testId, segmentId and loopBack change. All three are always
 * overwritten, even when the key is absent from contentObj.
 */
internal fun UrecaIds.withContentIds(contentObj: JsonObject): UrecaIds =
    copy(
        testId = JsonUtils.getStringOrDefault(contentObj["testId"]),
        segmentId = JsonUtils.getStringOrDefault(contentObj["segmentId"]),
        loopBack = JsonUtils.getStringOrDefault(contentObj["loopBack"]),
    )

/**
 * Same idea for the four section ids; all other fields keep the receiver's values.
 */
internal fun UrecaIds.withSectionIds(sectionObj: JsonObject): UrecaIds =
    copy(
        algoId = JsonUtils.getStringOrDefault(sectionObj["algoId"]),
        rcuId = JsonUtils.getStringOrDefault(sectionObj["rcuId"]),
        pcAlgoId = JsonUtils.getStringOrDefault(sectionObj["pcAlgoId"]),
        itemAlgoId = JsonUtils.getStringOrDefault(sectionObj["itemAlgoId"]),
    )
