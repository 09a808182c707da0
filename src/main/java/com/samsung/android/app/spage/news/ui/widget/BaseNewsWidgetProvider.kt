/*
 * Serves as the shared base for the news widget providers: it logs the platform callbacks and
 * forwards them to an injected NewsWidgetController3, a NewsWidgetManager store and a
 * WidgetErrorReporter. Broadcasts first go through AppWidgetProvider's own dispatch, then to a
 * NewsWidgetHandler picked once from the reported platform version, and onCustomReceive sees only
 * intents the handler does not consume. Subclasses supply providerId, preferenceKey, providerName,
 * isCollectionBased and the item-view factory that the handlers use to render items.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetCallback
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetReceiver
import com.samsung.android.app.spage.news.ui.widget.common.WidgetErrorReporter
import com.samsung.android.app.spage.news.ui.widget.view.BaseNewsWidgetRemoteViews
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseNewsWidgetProvider :
    AppWidgetProvider(),
    NewsWidgetCallback,
    KoinComponent {
    /**
     * Lazy because providerName is abstract: reading it while this base class is still being
     * constructed would run before the subclass has set its value.
     */
    val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "NewsWidget-Provider" + providerName
        }
    }
    abstract val isCollectionBased: Boolean
    abstract val providerId: Int
    open val layoutId: Int = LayoutResources.news_widget_layout

    override fun onRefresh() {
        viewModel.onStop()
    }

    override fun onDismiss() {
        stateStore.setWidgetEnabled(false)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onAppWidgetOptionsChanged $appWidgetId", 0))
        viewModel.releaseResources()
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)

        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onDeleted : ${appWidgetIds?.toList()}", 0))
        // Each deletion is reported with this provider's own identity values; the deleted ids
        // themselves are only logged.
        scheduler.reportWidgetDeleted(providerId, preferenceKey, isCollectionBased)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)

        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onDisabled", 0))
        viewModel.refreshWidgets()
        viewModel.startUpdater()
        viewModel.clearWidgetCache()
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)

        Log.i(logger.tag, logger.prefix + LogUtils2.indent("onEnabled", 0))
        viewModel.refreshWidgets()
        // onEnabled runs when the first instance of this provider is placed, so the add report is
        // made once per provider rather than once per widget.
        scheduler.reportWidgetAdded(providerId, preferenceKey, isCollectionBased)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super.onReceive dispatches the standard widget broadcasts to the callbacks in this
        // class.
        super.onReceive(context, intent)

        // Every intent, standard or not, is then offered to the handler, and onCustomReceive gets
        // only those it returns false for; a null context or intent skips both steps.
        if (context != null && intent != null) {
            if (!handler.handleIntent(context, intent)) {
                onCustomReceive(context, intent)
            }
        }
    }

    override fun onRestored(
        context: Context,
        oldWidgetIds: IntArray?,
        newWidgetIds: IntArray?,
    ) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)

        Log.i(
            logger.tag,
            logger.prefix + LogUtils2.indent("onRestored : ${oldWidgetIds?.toList()} ${newWidgetIds?.toList()}", 0),
        )
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray?,
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // The handler pushes the layouts for the given ids before the controller's flags are set
        // and its updater is started.
        handler.updateAppWidgets(context, appWidgetManager, appWidgetIds)

        viewModel.updateWidgetFlags(true, false)
        viewModel.startUpdater()
    }

    abstract fun createRemoteViews(context: Context): BaseNewsWidgetRemoteViews

    abstract fun onCustomReceive(context: Context, intent: Intent)

    abstract val preferenceKey: String
    abstract val providerName: String

    /**
     * Koin's inject resolves lazily, so the controller is looked up on first use rather than at
     * construction.
     */
    private val viewModel: NewsWidgetController3 by inject()

    private val stateStore: NewsWidgetManager by inject()

    val binder: NewsWidgetReceiver = NewsWidgetReceiver(this)

    val scheduler: WidgetErrorReporter by lazy { WidgetErrorReporter() }

    private val repository: SystemRepository2 by inject()

    // The handler is chosen by the platform version reported by the system repository
    val handler: NewsWidgetHandler by lazy {
        // The comparison is inclusive: a reported value of exactly 80000 already selects
        // CollectionWidgetHandler, while 79999 selects ServiceWidgetHandler. Because the property
        // is lazy, the repository is first queried on the first broadcast or update that needs the
        // handler.
        if (repository.getOneUiVersion() >= 80000) {
            CollectionWidgetHandler(this)
        } else {
            ServiceWidgetHandler(this)
        }
    }
}
