/*
 * Logs a section's template error rather than drawing anything: the composable emits no UI, only
 * an info log line.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import android.util.Log
import androidx.compose.runtime.Composable
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem

@Composable
fun TemplateErrorText(errorCode: Int?, sectionItem: SectionItem) {
    // This runs during composition, so every recomposition writes the line again, and a null
    // errorCode prints as null.
    Log.i(
        "TemplateErrorText",
        LogUtils2.indent(
            message = "error #($errorCode/${sectionItem.templateType.value}} ${sectionItem.sectionType} ${sectionItem.sectionName}",
            level = 0
        )
    )
}
