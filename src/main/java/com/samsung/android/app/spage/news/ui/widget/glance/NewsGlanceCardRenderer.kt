package com.samsung.android.app.spage.news.ui.widget.glance

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.ui.widget.glance.view.isGlance

interface NewsGlanceCardRenderer {
    @Composable
    fun renderBackground()

    @Composable
    fun renderContent(errorItem: NewsWidgetErrorItem)

    @Composable
    fun renderFooter()

    @Composable
    fun renderItems(items: List<HasWidgetId>)

    @Composable
    fun renderPreview(previewData: NewsGlanceCardPreviewData)

    /**
     * Chooses the Context source according to isGlance: Glance's local in a widget, Compose's
     * otherwise.
     */
    @Composable
    fun getContext(): Context =
        if (isGlance()) androidx.glance.LocalContext.current else LocalContext.current
}
