/*
 * Adapts impression events to ClickHandler by forwarding the event data to the injected
 * ImpressedEventHandler; the context goes unused.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.content.Context
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class ImpressionEventProcessor(private val impressionEventHandler: ImpressedEventHandler) :
    ClickHandler {
    override fun handleClick(eventData: TemplateSectionEventData, context: Context) {
        impressionEventHandler.handleImpression(eventData)
    }
}
