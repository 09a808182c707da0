/*
 * Forwards card analytics to UrecaAnalyticsLogger, with clicks going through logCardEvent and like
 * changes through logCardFlag, each passing the template name and id taken from the log info
 * together with the section item.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.template.ext.templateId
import com.samsung.android.app.spage.news.ui.template.ext.templateName
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo

object CardAnalytics {
    /**
     * Analytics Log.
     */
    fun logCardEvent(logType: TemplateLogInfo, data: SectionItem2, placementId: String = "") {
        UrecaAnalyticsLogger.sendClick(
            logType.templateName,
            logType.templateId, data, placementId
        )
    }

    /**
     * Analytics Flag(Like) 정보 Log
     *
     * @param flag like status
     */
    fun logCardFlag(logInfo: TemplateLogInfo, data: SectionItem2, flag: Boolean) {
        // The flag is passed through unchanged as the like state, so the caller decides whether it
        // is now liked.
        UrecaAnalyticsLogger.sendLike(
            logInfo.templateName,
            logInfo.templateId, data, flag
        )
    }
}
