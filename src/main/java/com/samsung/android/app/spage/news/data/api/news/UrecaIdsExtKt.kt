/*
 * Extensions that return a copy of UrecaIds with tracking ids overwritten from a JSON object.
 * Content-level ids come from an item object and section-level ids from a section object. Fields
 * not named keep their values, and absent keys go through getStringOrDefault.
 */
package com.samsung.android.app.spage.news.data.api.news

import com.google.gson.JsonObject
import com.samsung.android.app.spage.news.data.api.util.getStringOrDefault
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

internal fun UrecaIds.withContentIds(contentObj: JsonObject): UrecaIds =
    copy(
        testId = getStringOrDefault(contentObj["testId"]),
        segmentId = getStringOrDefault(contentObj["segmentId"]),
        loopBack = getStringOrDefault(contentObj["loopBack"]),
    )

internal fun UrecaIds.withSectionIds(sectionObj: JsonObject): UrecaIds =
    copy(
        algoId = getStringOrDefault(sectionObj["algoId"]),
        rcuId = getStringOrDefault(sectionObj["rcuId"]),
        pcAlgoId = getStringOrDefault(sectionObj["pcAlgoId"]),
        itemAlgoId = getStringOrDefault(sectionObj["itemAlgoId"]),
    )
