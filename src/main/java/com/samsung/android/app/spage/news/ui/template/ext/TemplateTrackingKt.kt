/*
 * Read-only extension properties flatten a template section's log info into tracking values:
 * section-level properties forward to the log info, which reads them from its two page types.
 */
package com.samsung.android.app.spage.news.ui.template.ext

import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

val TemplateSectionEventData.saEvent
    get() = logInfo.saScreen

val TemplateSectionEventData.templateId
    get() = logInfo.templateId

val TemplateSectionEventData.brazeEvent
    get() = logInfo.brazeEvent

val TemplateSectionEventData.brazeOptions
    get() = logInfo.brazeOptions

val TemplateLogInfo.templateId
    get() = urecaPageType.tabName

val TemplateLogInfo.templateName
    get() = urecaPageType.displayZone

/**
 * The event comes from the page type's display zone, and the options from its tab name.
 */
val TemplateLogInfo.brazeEvent
    get() = brazePageType.displayZone

val TemplateLogInfo.brazeOptions
    get() = brazePageType.tabName
