/*
 * Builds the list-cover widget's views with the list rows packed inline as RemoteCollectionItems,
 * with no remote service. An "action.DATA_CHANGED" broadcast rebuilds the views from the injected
 * controller's widgetInfos and pushes them through NewsWidgetManager.updateAppWidget2.
 * updateAppWidgets only pushes a layout with no adapter, so the host shows the loading view, and
 * within this class only handleIntent installs a filled list. Each item type maps to its own row
 * view, and row clicks are routed through a mutable broadcast template aimed at
 * NewsWidgetProviderListCover.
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
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetListSubHeader
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidgetEmptyRemoteView
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidgetErrorRemoteView
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidgetListItemRemoteView
import com.samsung.android.app.spage.news.ui.widget.view.NewsWidgetListSubHeaderRemoteView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsWidgetCollectionProvider :
    NewsWidgetHandler,
    KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "NewsWidget-ProviderListCollection"
        }
    }
    /**
     * Koin resolves these on first use, not when the provider is created.
     */
    private val repository: NewsWidgetManager by inject()
    private val viewModel: NewsWidgetController3 by inject()

    override fun handleIntent(
        context: Context,
        intent: Intent,
    ): Boolean {
        logger.v("onReceive : ${intent.action}")
        // Only the data-changed action is consumed and returns true, and every other action
        // returns false so the caller can handle it.
        when (intent.action) {
            "action.DATA_CHANGED" -> {
                // If the extra is missing, INVALID_APPWIDGET_ID is used, and it is still passed on
                // to updateAppWidget2 unchanged.
                val widgetId =
                    intent.getIntExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID,
                    )
                repository.updateAppWidget2(widgetId, createRemoteViews(context, widgetId))
                return true
            }
        }
        return false
    }

    override fun createRemoteViews(
        context: Context,
        appWidgetId: Int,
    ): RemoteViews =
        RemoteViews(
            context.packageName,
            LayoutResources.news_widget_list_cover,
        ).apply {
            // The rows are a snapshot of widgetInfos taken now, so later data changes need another
            // call to reach the widget.
            setRemoteAdapter(
                ViewIdResources.news_widget_list_view,
                buildRemoteCollectionItems(context),
            )
            setEmptyView(ViewIdResources.news_widget_list_view, ViewIdResources.news_widget_loading)
            // List rows supply fill-in intents that are merged into this template when a row is
            // tapped.
            setPendingIntentTemplate(
                ViewIdResources.news_widget_list_view,
                createClickPendingIntent(context, appWidgetId),
            )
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
                buildLoadingViews(context),
            )
        }
    }

    /**
     * No adapter is set here, so the list has no rows and the host shows news_widget_loading in
     * its place.
     */
    private fun buildLoadingViews(context: Context): RemoteViews =
        RemoteViews(context.packageName, LayoutResources.news_widget_list_cover).apply {
            setEmptyView(ViewIdResources.news_widget_list_view, ViewIdResources.news_widget_loading)
        }

    /**
     * Each entry becomes one row keyed by its own id, for example a subheader and two news items
     * give three rows carrying their three ids. An empty list gives a single empty-state row with
     * id 0. Any HasWidgetId subtype not matched below also becomes an empty-state row.
     */
    fun buildRemoteCollectionItems(context: Context): RemoteViews.RemoteCollectionItems {
        val builder = RemoteViews.RemoteCollectionItems.Builder()
        val newsList = viewModel.widgetInfos
        if (newsList.isEmpty()) {
            logger.e("newsList is empty")
            builder.addItem(0, NewsWidgetEmptyRemoteView(context))
        } else {
            newsList.forEach { item: HasWidgetId ->
                builder.addItem(
                    item.id,
                    when (item) {
                        is NewsWidgetListSubHeader -> {
                            // The subheader row also depends on whether the controller reports
                            // cover hosting.
                            NewsWidgetListSubHeaderRemoteView(context, item, viewModel.isCoverHosted)
                        }

                        is NewsWidgetNewsItem -> {
                            NewsWidgetListItemRemoteView(context, item)
                        }

                        is NewsWidgetErrorItem -> {
                            // The error row uses the list-cover error layout and the "LIST_COVER"
                            // label.
                            NewsWidgetErrorRemoteView(
                                context,
                                LayoutResources.news_widget_error_layout_list_cover,
                                item,
                                "LIST_COVER",
                            )
                        }

                        else -> NewsWidgetEmptyRemoteView(context)
                    },
                )
            }
        }
        return builder.build().also { items ->
            logger.d("getRemoteCollectionItems : ${items.itemCount}")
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
}
