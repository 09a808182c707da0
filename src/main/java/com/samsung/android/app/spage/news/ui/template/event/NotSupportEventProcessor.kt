/*
 * Fallback handler for events that no other processor supports. It only writes a warning that
 * contains the event data and takes no action, so such taps have no visible effect. As an object,
 * it shares one lazily built logger across all callers.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.content.Context
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

object NotSupportEventProcessor : ClickHandler {
    private val logger: DebugLog by lazy { createLogger() }

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            tag = "NotSupportEventProcessor"
        }
    }

    override fun handleClick(eventData: TemplateSectionEventData, context: Context) {
        Log.w(
            logger.tag,
            logger.prefix + indent("error while handling ui event $eventData", 0)
        )
    }
}
