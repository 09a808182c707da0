/*
 * Builds the list-cover widget's views so that a RemoteViewsService, NewsWidgetRemoteServiceList,
 * supplies the rows. Both the service intent and the click template carry the widget id and a data
 * URI made from their own contents. updateAppWidgets pushes these full views for each id.
 * handleIntent consumes no broadcasts. Row clicks broadcast to NewsWidgetProviderListCover through
 * a mutable template.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.debug.DebugLog

class NewsWidgetServiceProvider : NewsWidgetHandler {

    private val logger by lazy {
        DebugLog().apply {
            tag = "NewsWidget-ProviderListService"
        }
    }

    /**
     * Logs the action and returns false for every intent, leaving all handling to the caller.
     */
    override fun handleIntent(
        context: Context,
        intent: Intent,
    ): Boolean {
        logger.v("onReceive : ${intent.action}")
        return false
    }

    override fun createRemoteViews(
        context: Context,
        appWidgetId: Int,
    ): RemoteViews {
        val serviceIntent = createServiceIntent(context, appWidgetId)
        val clickIntent = createClickPendingIntent(context, appWidgetId)
        return RemoteViews(
            context.packageName,
            LayoutResources.news_widget_list_cover,
        ).apply {
            // The host binds to the service for rows and shows news_widget_loading until the
            // adapter reports items.
            setRemoteAdapter(ViewIdResources.news_widget_list_view, serviceIntent)
            setEmptyView(ViewIdResources.news_widget_list_view, ViewIdResources.news_widget_loading)
            setPendingIntentTemplate(
                ViewIdResources.news_widget_list_view,
                clickIntent,
            )
        }
    }

    override fun updateAppWidgets(
        context: Context?,
        widgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?,
    ) {
        logger.i("onUpdate : ${appWidgetIds?.contentToString()}")
        // A null context or id array skips the update, and a null widgetManager silently skips
        // every id.
        if (context == null || appWidgetIds == null) return
        appWidgetIds.forEach { appWidgetId ->
            widgetManager?.updateAppWidget(
                appWidgetId,
                createRemoteViews(context, appWidgetId),
            )
        }
    }

    /**
     * Request code 0 is shared by all widgets, so the data URI alone tells their pending intents
     * apart under FLAG_UPDATE_CURRENT.
     */
    private fun createClickPendingIntent(
        context: Context,
        appWidgetId: Int,
    ): PendingIntent {
        val clickIntent =
            Intent(context, NewsWidgetProviderListCover::class.java).apply {
                action = "com.samsung.android.app.spage.widget.action.CLICK"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Unique data URI keeps the pending intents of different widgets apart
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }

        // Mutable so that list items can fill in the click template
        return PendingIntent.getBroadcast(
            context,
            0,
            clickIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
    }

    private fun createServiceIntent(
        context: Context,
        appWidgetId: Int,
    ): Intent =
        Intent(context, NewsWidgetRemoteServiceList::class.java).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Intent equality ignores extras, so this URI, built after the id extra is added,
            // makes each widget's service intent distinct and stops the host from sharing one row
            // factory across widgets.
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        }
}
