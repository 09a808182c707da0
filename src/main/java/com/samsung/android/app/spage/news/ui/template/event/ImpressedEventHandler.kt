package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.ui.template.impression.ImpressionManager
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class ImpressedEventHandler(
    private val impressionManager: ImpressionManager
) {

    fun handleImpression(event: TemplateSectionEventData) {
        // Unchecked cast: a non-ItemEvent throws ClassCastException. This class is not a
        // ClickHandler; impressions enter only through handleImpression.
        when (val e = event.templateSectionEvent as ItemEvent) {
            is ItemEvent.DataLoaded -> impressionManager.logDataImpression(e.data, event.pageType, event.logInfo)
            is ItemEvent.ItemClicked -> {
                // A clicked item logs an impression keyed by its itemId within its section.
                impressionManager.logItemImpression(
                    itemId = e.itemId,
                    sectionId = event.sectionItem.sectionId,
                    data = e.data,
                    pageType = event.pageType,
                    logInfo = event.logInfo
                )
            }
        }
    }

}
