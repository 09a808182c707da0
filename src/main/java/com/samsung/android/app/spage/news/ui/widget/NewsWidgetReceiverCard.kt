/*
 * Handles the system's widget lifecycle broadcasts for the card widget and turns each one into
 * calls on the Koin-injected NewsWidgetController3 and NewsWidgetManager. Every broadcast goes
 * through the superclass in onReceive first and is then passed to receiverDelegate, which is given
 * this receiver itself. That makes onRefresh, onDismiss and onSizeChanged the entry points the
 * delegate can reach. After updates and deletions, the bitmap cache capacity is matched to the
 * number of widget ids.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.oneui.template.GlanceTemplateReceiver
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetCallback
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetReceiver
import com.samsung.android.app.spage.news.ui.widget.common.WidgetUtils
import com.samsung.android.app.spage.news.ui.widget.glance.NewsGlanceCardAppWidget
import com.samsung.android.app.spage.news.ui.widget.util.BitmapCache
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsWidgetReceiverCard : GlanceTemplateReceiver(), NewsWidgetCallback, KoinComponent {
    override val glanceAppWidget: GlanceAppWidget = NewsGlanceCardAppWidget()

    /**
     * Created on first use, so a broadcast that never logs never builds it.
     */
    private val logger: DebugLog by lazy {
        DebugLog().apply { setTag("NewsWidget-ReceiverCard") }
    }

    private val controller: NewsWidgetController3 by inject()
    private val widgetManager: NewsWidgetManager by inject()

    /**
     * Passes true as the second flag, while onUpdate passes false for both.
     */
    override fun onRefresh() {
        controller.updateWidgetFlags(false, true)
    }

    override fun onDismiss() {
        widgetManager.setWidgetEnabled(false)
    }

    override fun onSizeChanged(appWidgetId: Int, targetIndex: Int) {
        widgetManager.updateGlanceState(appWidgetId, targetIndex)
    }

    /**
     * Delegate that handles the broadcasts received in [onReceive].
     */
    val receiverDelegate = NewsWidgetReceiver(this)

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // The superclass runs first, then resources are released before the manager recomputes the
        // size for this id.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        logger.i("onAppWidgetOptionsChanged : $appWidgetId")
        WidgetUtils.logBundleDetails(newOptions, appWidgetId)

        controller.releaseResources()

        widgetManager.updateWidgetSize(appWidgetId)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        logger.i("onDeleted : ${appWidgetIds.toList()}")

        for (appWidgetId in appWidgetIds) {
            widgetManager.removePreview(appWidgetId)
        }

        // The cache is sized to the count that getAllWidgetIds reports after the previews of the
        // deleted ids are removed.
        BitmapCache.resizeCache(widgetManager.getAllWidgetIds().size)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)

        logger.i("onDisabled")

        // Runs when the last widget instance is removed, and the three controller calls keep this
        // order, with the cache cleared last.
        controller.refreshWidgets()
        controller.startUpdater()
        controller.clearWidgetCache()
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        logger.i("onEnabled")

        controller.refreshWidgets()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any lifecycle override the superclass dispatches to finishes before the delegate sees
        // the same intent.
        super.onReceive(context, intent)

        receiverDelegate.onReceive(context, intent)
    }

    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        logger.i("onUpdate : ${appWidgetIds.toList()}")
        // The flags are set before the updater starts, and the cache is resized afterwards to the
        // current widget count.
        controller.updateWidgetFlags(false, false)

        controller.startUpdater()
        BitmapCache.resizeCache(widgetManager.getAllWidgetIds().size)
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
