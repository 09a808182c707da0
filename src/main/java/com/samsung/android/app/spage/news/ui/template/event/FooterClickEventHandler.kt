/*
 * Handles the footer's more-news tap. An Olympic section opens its own section with the fixed
 * target "more". Every other section type opens a mini page built from the section item and logs
 * the open, with an entry point chosen by whether the section is followed. The debug logger is
 * built lazily by the companion factory the first time it is used.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.content.Context
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.EntryPoint
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class FooterClickEventHandler : ClickHandler {

    private val logger: DebugLog by lazy { createLogger() }

    override fun handleClick(
        eventData: TemplateSectionEventData,
        context: Context
    ) {
        // Unchecked cast throws for non-footer events; the single case carries no data.
        when (eventData.templateSectionEvent as TemplateEvent) {
            is TemplateEvent.FooterMoreNewsClicked -> {
                when (eventData.sectionItem.sectionType) {
                    SectionType.Olympic -> {
                        // The literal "more" names the target inside the section, whereas the
                        // calendar and countdown handlers pass a SectionType title.
                        IntentUtil.openSection(context, eventData.sectionItem.sectionName, "more")
                    }
                    else -> {
                        openMiniPage(context, eventData)
                    }
                }
            }
        }
    }

    /**
     * Logs the event data at indent level 0, chooses the entry point, and then opens the mini page
     * before logging the open.
     */
    fun openMiniPage(context: Context, eventData: TemplateSectionEventData) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("openMiniPageByFooter $eventData", level = 0))
        val entryPoint = if (eventData.sectionItem.isFollowed) EntryPoint.L1FollowedMoreLink
            else EntryPoint.L1NotFollowedMoreLink
        // The property is built once, so the intent and the analytics log use the same type and
        // id.
        val property = MiniPageProperty(eventData.sectionItem)
        IntentUtil.openMiniPage(context, property)
        NewsEventLogger.logMiniPageOpen(property.type, property.propertyId, entryPoint)
    }

    private companion object {
        /**
         * Only the tag is set here; the prefix that openMiniPage reads comes from DebugLog's own
         * defaults.
         */
        private fun createLogger() = DebugLog().apply {
            tag = "FooterClickEventHandler"
        }
    }
}
