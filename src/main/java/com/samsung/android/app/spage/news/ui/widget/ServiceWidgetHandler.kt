/*
 * Drives widgets on the older platform path, where the collection comes from a RemoteViews service
 * intent rather than being built here. updateAppWidgets pushes the complete layout, with adapter
 * intent and click template, for each id straight away. handleIntent consumes nothing, so every
 * broadcast the provider receives also reaches its onCustomReceive.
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
import org.koin.core.component.KoinComponent

/**
 * Handles widgets on systems reporting a platform version below 80000.
 * The widget collection is backed by [NewsWidgetRemoteService].
 */
internal class ServiceWidgetHandler(private val provider: BaseNewsWidgetProvider) :
    NewsWidgetHandler,
    KoinComponent {
    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "NewsWidget-ProviderService"
        }
    }

    override fun handleIntent(context: Context, intent: Intent): Boolean {
        Log.v(logger.tag, logger.prefix + LogUtils2.indent("onReceive : ${intent.action}", 0))

        return false
    }

    /**
     * The adapter intent only names the service; the items themselves are produced when the widget
     * host binds to it, not during this call.
     */
    override fun createRemoteViews(context: Context, appWidgetId: Int): RemoteViews =
        RemoteViews(context.packageName, provider.layoutId).apply {
            setRemoteAdapter(
                ViewIdResources.news_widget_adapter_view_flipper,
                createServiceIntent(context, appWidgetId),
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

    override fun updateAppWidgets(
        context: Context?,
        manager: AppWidgetManager?,
        ids: IntArray?,
    ) {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onUpdate : ${ids?.toList()}", 0))
        // A null context, manager or id array pushes nothing.
        context?.let { c ->
            ids?.forEach { i ->
                manager?.updateAppWidget(i, createRemoteViews(c, i))
            }
        }
    }

    /**
     * Built the same way as the collection handler's click intent: the self-URI data keeps one
     * PendingIntent per widget id under the shared request code 0.
     */
    private fun createClickIntent(context: Context, appWidgetId: Int): PendingIntent {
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

    /**
     * Intents that differ only in extras count as equal. Setting data to the URI built from the
     * intent itself, which includes the widget id and provider name, keeps each widget's adapter
     * intent distinct, so RemoteViewsService keeps a separate factory for each widget.
     */
    fun createServiceIntent(context: Context, appWidgetId: Int): Intent =
        Intent(
            context,
            NewsWidgetRemoteService::class.java,
        ).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            putExtra("key.PROVIDER_NAME", provider.providerName)
            data = Uri.parse(this.toUri(Intent.URI_INTENT_SCHEME))
        }
}
