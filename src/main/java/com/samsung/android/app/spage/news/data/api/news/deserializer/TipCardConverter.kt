/*
 * Produces exactly one PlaceHolderData for each section. It is built from the section id and name,
 * the section type and the caller's urecaIds, with the section type's key as the item id; nothing
 * else in the section JSON is read and no position is taken.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.google.gson.JsonObject
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.PlaceHolderData
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2

internal class TipCardConverter : DefaultContentDataConverter() {
    override fun parseArticles(
        urecaIds: UrecaIds,
        sectionObj: JsonObject,
        sectionType: SectionType,
        templateType: TemplateType,
        timeDivision: TimeDivision,
        itemPositionCounter: ItemPositionCounter,
    ): List<PlaceHolderData> {
        val sectionId = getSectionId(sectionObj)
        val sectionName = getSectionName(sectionObj)
        return mutableListOf<PlaceHolderData>().apply {
            add(
                PlaceHolderData(
                    sectionId, sectionName, sectionType, urecaIds,
                    itemId = sectionType.key())
            )
        }
    }

    /**
     * Accepts any list, null included, so the single placeholder never fails the template check.
     */
    override fun isValidItem(list: List<SectionItem2>?, templateType: TemplateType) = true
}
