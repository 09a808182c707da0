package com.samsung.android.app.spage.news.ui.template.event

import com.samsung.android.app.spage.news.ui.template.impression.ImpressionManager
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class ImpressedEventHandler(
    private val impressionManager: ImpressionManager
) {

    fun handleImpression(event: TemplateSectionEventData) {
        // Unchecked cast: a non-ImpressedEvent throws ClassCastException. This class is not a
        // ClickHandler; impressions enter only through handleImpression.
        when (val e = event.templateSectionEvent as ImpressedEvent) {
            is ImpressedEvent.DataLoaded -> impressionManager.logDataImpression(e.data, event.pageType, event.logInfo)
            is ImpressedEvent.ItemClicked -> {
                // A clicked item logs an impression keyed by its itemId, with pin state.
                impressionManager.logItemImpression(
                    impressionKey = e.itemId,
                    isPinned = e.isPinned,
                    impressionLogger = e.data,
                    sectionType = event.pageType,
                    logInfo = event.logInfo
                )
            }
        }
    }

}
