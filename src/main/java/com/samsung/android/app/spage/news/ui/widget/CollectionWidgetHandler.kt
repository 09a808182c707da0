/*
 * Drives widgets on the newer platform path by building their collection in-process as
 * RemoteCollectionItems instead of binding a service. updateAppWidgets first pushes a layout that
 * holds only the loading view. The full layout, with items and a click template, is built only
 * when an "action.DATA_CHANGED" broadcast reaches handleIntent, which hands it to
 * NewsWidgetManager. Items come from the current contents of NewsWidgetController3.widgets and are
 * rendered by the provider's BaseNewsWidgetRemoteViews at the widget's stored minimum size.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.RemoteViews
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CollectionWidgetHandler(private val provider: BaseNewsWidgetProvider) :
    NewsWidgetHandler,
    KoinComponent {
    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "NewsWidget-ProviderCollection"
        }
    }
    val stateStore: NewsWidgetManager by inject()
    val viewModel: NewsWidgetController3 by inject()

    override fun handleIntent(context: Context, intent: Intent): Boolean {
        Log.v(logger.tag, logger.prefix + LogUtils2.indent("onReceive : ${intent.action}", 0))
        return when (intent.action) {
            "action.DATA_CHANGED" -> {
                // A missing extra yields widget id 0, and a layout is still built and pushed for
                // that id.
                val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                stateStore.updateAppWidget2(appWidgetId, createRemoteViews(context, appWidgetId))

                // Returning true keeps the provider from also passing this intent to
                // onCustomReceive.
                true
            }

            else -> false
        }
    }

    /**
     * The items are built now, so the pushed layout shows the news list as it stood at this call;
     * later changes to the list show only after this method runs again.
     */
    override fun createRemoteViews(context: Context, appWidgetId: Int): RemoteViews =
        RemoteViews(context.packageName, provider.layoutId).apply {
            setRemoteAdapter(
                ViewIdResources.news_widget_adapter_view_flipper,
                createCollectionItems(context, appWidgetId),
            )

            setEmptyView(
                ViewIdResources.news_widget_adapter_view_flipper,
                ViewIdResources.news_widget_loading,
            )
            setPendingIntentTemplate(
                ViewIdResources.news_widget_adapter_view_flipper,
                createClickIntent(context, appWidgetId),
            )
        }

    /**
     * Pushes a layout that only shows the loading view to each given widget.
     */
    override fun updateAppWidgets(
        context: Context?,
        manager: AppWidgetManager?,
        ids: IntArray?,
    ) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onUpdate : ${ids?.toList()}", 0))
        // Nothing is pushed when the context, manager or id array is null.
        context?.let { c ->
            ids?.forEach { id ->
                manager?.updateAppWidget(id, createEmptyViews(c))
            }
        }
    }

    /**
     * The intent targets the concrete provider subclass, so clicks return to its onReceive
     * carrying the tapped widget's id. Setting data to the intent's own URI form makes intents for
     * different widget ids unequal. With the fixed request code 0, each widget therefore keeps its
     * own PendingIntent instead of FLAG_UPDATE_CURRENT overwriting a shared one, and FLAG_MUTABLE
     * lets the collection's fill-in intents be merged in.
     */
    fun createClickIntent(context: Context, appWidgetId: Int): PendingIntent {
        val action = Intent(context, provider::class.java).apply {
            setAction("com.samsung.android.app.spage.widget.action.CLICK")
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            data = Uri.parse(this.toUri(Intent.URI_INTENT_SCHEME))
        }

        return PendingIntent.getBroadcast(
            context,
            0,
            action,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    fun createEmptyViews(context: Context): RemoteViews =
        RemoteViews(context.packageName, provider.layoutId).apply {
            setEmptyView(
                ViewIdResources.news_widget_adapter_view_flipper,
                ViewIdResources.news_widget_loading,
            )
        }

    /**
     * Every branch adds at least one item: an invalid size or an empty list yields a single
     * placeholder with id 0, giving itemCount 1.
     */
    fun createCollectionItems(context: Context, appWidgetId: Int): RemoteViews.RemoteCollectionItems {
        val builder = RemoteViews.RemoteCollectionItems.Builder()
        // The provider's factory renders every item, so each subclass decides what the item
        // layouts look like.
        val remoteViews = provider.createRemoteViews(context)

        val newsList = viewModel.widgets
        val width = stateStore.getMinWidth(appWidgetId)
        val height = stateStore.getMinHeight(appWidgetId)

        // Both stored minimum dimensions must be positive; width 250 with height 0, for example,
        // takes the invalid-size branch.
        if (width > 0 && height > 0) {
            if (newsList.isEmpty()) {
                Log.e(logger.tag, logger.prefix + LogUtils2.indent("newsList is empty", 0))
                builder.addItem(0L, remoteViews.createEmptyViews())
            } else {
                // Each entry's own id becomes its stable item id, and types other than news and
                // error items still take a slot with an empty view.
                newsList.forEach { e ->
                    val views = when (e) {
                        is NewsWidgetNewsItem -> remoteViews.createViews(e, width, height)
                        is NewsWidgetErrorItem -> remoteViews.createErrorViews(e, width, height)
                        else -> remoteViews.createEmptyViews()
                    }

                    builder.addItem(e.id, views)
                }
            }
        } else {
            Log.e(logger.tag, logger.prefix + LogUtils2.indent("invalid widget size", 0))
            builder.addItem(0L, remoteViews.createEmptyViews())
        }

        val items = builder.build()
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("getRemoteCollectionItems : ${items.itemCount}", 0))

        return items
    }
}
