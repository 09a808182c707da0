/*
 * Cover variant of the 4x2 provider that keeps the parent's flipper click handling but renders
 * collection-based with the cover card layout. It caches its own view set and reports the previous
 * and next events under the cover screen.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.content.Context
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.widget.view.BaseNewsWidgetRemoteViews
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidget4X2CoverRemoteView

class NewsWidgetProvider4x2Cover : NewsWidgetProvider4x2() {

    /**
     * The provider id 0 and the "4x2" key are the same as the parent's; only the name differs.
     */
    override val providerName: String = "4x2_COVER"
    override val providerId: Int = 0
    override val preferenceKey: String = "4x2"

    override val isCollectionBased: Boolean = true
    override val layoutId: Int = R.layout.news_widget_layout_card_cover

    /**
     * Separate from the inherited remoteViews, so the plain 4x2 view set is never returned for the
     * cover.
     */
    var coverRemoteViews: BaseNewsWidgetRemoteViews? = null

    override fun createRemoteViews(context: Context): BaseNewsWidgetRemoteViews {
        return coverRemoteViews ?: NewsWidget4X2CoverRemoteView(context).apply {
            coverRemoteViews = this
        }
    }

    /**
     * Replaces the parent's 4x2 event, so each tap is logged once under the cover screen.
     */
    override fun sendNextEvent() {
        SaLogger.log(
            AnalyticsScreen3.NEWS_WIDGET_4X2_COVER,
            SaEvent.NEWS_WIDGET_4X2_COVER_NEXT
        )
    }

    override fun sendPreviousEvent() {
        SaLogger.log(
            AnalyticsScreen3.NEWS_WIDGET_4X2_COVER,
            SaEvent.NEWS_WIDGET_4X2_COVER_PREVIOUS
        )
    }
}
