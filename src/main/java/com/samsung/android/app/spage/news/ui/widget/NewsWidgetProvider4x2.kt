/*
 * Extends the base provider for the 4x2 widget, which pages through news with a view flipper.
 * Custom broadcasts go to the binder first. Only when the binder does not consume one are click
 * broadcasts read for previous and next actions, each of which updates the widget and logs an
 * analytics event. The event methods are open so a subclass can log under its own screen.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.widget.view.BaseNewsWidgetRemoteViews
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidget4X2RemoteView

open class NewsWidgetProvider4x2 : BaseNewsWidgetProvider() {

    private companion object {
        const val DEFAULT_PROVIDER_ID = 0
    }

    override val providerName: String = "4x2"
    override val providerId: Int = DEFAULT_PROVIDER_ID
    override val preferenceKey: String = "4x2"

    override val isCollectionBased: Boolean = false

    var remoteViews: BaseNewsWidgetRemoteViews? = null

    /**
     * Gets the remote views for this widget from the handler, records a step back on the flipper
     * and pushes them as a full update; the flipper position itself lives in the host.
     */
    fun showPreviousNews(context: Context, widgetId: Int) {
        val remoteViews = handler.createRemoteViews(context, widgetId)
        Log.d(logger.tag, logger.prefix + indent("showPrev : $widgetId", 0))
        remoteViews.showPrevious(R.id.news_widget_adapter_view_flipper)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    override fun createRemoteViews(context: Context): BaseNewsWidgetRemoteViews {
        return remoteViews ?: NewsWidget4X2RemoteView(context).apply {
            remoteViews = this
        }
    }

    override fun onCustomReceive(context: Context, intent: Intent) {
        // A true result means the binder consumed the intent, so the click handling below is
        // skipped.
        if (binder.onReceive(context, intent)) {
            return
        }

        if (intent.action == "com.samsung.android.app.spage.widget.action.CLICK") {
            val action = intent.extras?.getString("action.TYPE")
            // Without the extra the id is INVALID_APPWIDGET_ID, and that value is passed on
            // unchanged to showPreviousNews or showNextNews.
            val widgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
            // Action types other than the two below, including a missing one, are ignored.
            when (action) {
                "action.PREV_NEWS" -> {
                    showPreviousNews(context, widgetId)
                    sendPreviousEvent()
                }

                "action.NEXT_NEWS" -> {
                    showNextNews(context, widgetId)
                    sendNextEvent()
                }
            }
        }
    }

    /**
     * Open so the cover subclass can report the same gesture under its own screen and event.
     */
    open fun sendNextEvent() {
        SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_4X2, SaEvent.NEWS_WIDGET_4X2_NEXT)
    }

    open fun sendPreviousEvent() {
        SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_4X2, SaEvent.NEWS_WIDGET_4X2_PREVIOUS)
    }

    /**
     * Mirrors showPreviousNews, recording a step forward on the flipper instead.
     */
    fun showNextNews(context: Context, widgetId: Int) {
        val remoteViews = handler.createRemoteViews(context, widgetId)
        Log.d(logger.tag, logger.prefix + indent("showNext : $widgetId", 0))
        remoteViews.showNext(R.id.news_widget_adapter_view_flipper)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }
}
