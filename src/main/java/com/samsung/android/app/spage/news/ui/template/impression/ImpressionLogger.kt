package com.samsung.android.app.spage.news.ui.template.impression

import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo

/**
 * Receives callbacks from ImpressionManager. onImpressed defaults to a no-op, so implementers
 * need only override the other two.
 */
interface ImpressionLogger {

    /** Called the first time a section is impressed. */
    fun onSectionImpressed(data: Any, pageType: PageType, logInfo: TemplateLogInfo)

    /** Called the first time an item is impressed. */
    fun onItemImpressed(data: Any, pageType: PageType, logInfo: TemplateLogInfo)

    /** Called on every impression. */
    fun onImpressed(data: Any, pageType: PageType, logInfo: TemplateLogInfo) = Unit
}
