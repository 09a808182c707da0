/*
 * Cover variant of the 2x2 provider with the same provider id and preference key. It switches to
 * collection-based rendering with the cover card layout and keeps its own cached views.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.content.Context
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.widget.view.BaseNewsWidgetRemoteViews
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidget2X2CoverRemoteView

class NewsWidgetProvider2x2Cover : NewsWidgetProvider2x2() {

    override val providerName: String = "2x2_COVER"
    override val providerId: Int = 1
    override val preferenceKey: String = "2x2"

    override val isCollectionBased: Boolean = true
    override val layoutId: Int = R.layout.news_widget_layout_card_cover

    /**
     * Kept apart from the inherited remoteViews so the cover view set is cached separately and
     * never mixes with the plain 2x2 one.
     */
    var coverRemoteViews: BaseNewsWidgetRemoteViews? = null

    override fun createRemoteViews(context: Context): BaseNewsWidgetRemoteViews {
        return coverRemoteViews ?: NewsWidget2X2CoverRemoteView(context).apply {
            coverRemoteViews = this
        }
    }
}
