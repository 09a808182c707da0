/*
 * Bundles a template UiEvent with the SectionItem it concerns, the PageType and the
 * TemplateLogInfo as one value. Equality and hashing defer to each field's own equals and
 * hashCode, so whether two instances match depends on how UiEvent, SectionItem and PageType define
 * equality. logInfo compares by its three fields.
 */
package com.samsung.android.app.spage.news.ui.template.model

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

class TemplateSectionEventData(
    val templateSectionEvent: UiEvent,
    val sectionItem: SectionItem,
    val pageType: PageType,
    val logInfo: TemplateLogInfo,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TemplateSectionEventData) return false

        if (templateSectionEvent != other.templateSectionEvent) return false
        if (sectionItem != other.sectionItem) return false
        if (pageType != other.pageType) return false
        if (logInfo != other.logInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = templateSectionEvent.hashCode()
        result = 31 * result + sectionItem.hashCode()
        result = 31 * result + pageType.hashCode()
        result = 31 * result + logInfo.hashCode()
        return result
    }

    /**
     * Lists every field, so the text embeds the toString output of sectionItem and logInfo.
     */
    override fun toString(): String =
        "TemplateSectionEventData(" +
            "templateSectionEvent=$templateSectionEvent, " +
            "sectionItem=$sectionItem, " +
            "pageType=$pageType, " +
            "logInfo=$logInfo" +
            ")"
}
