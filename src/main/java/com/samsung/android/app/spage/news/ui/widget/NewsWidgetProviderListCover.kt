/*
 * Standalone widget provider for the list cover widget, getting its controller, widget manager and
 * system repository from Koin. Incoming broadcasts go first to a handler picked by the reported
 * version, then to a NewsWidgetReceiver that has this provider as its callback, and only then to
 * its own click handling. Lifecycle callbacks log, report additions and deletions through the
 * error reporter, and drive the controller's refresh and updater.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetCallback
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetReceiver
import com.samsung.android.app.spage.news.ui.widget.common.WidgetErrorReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("NewApi")
class NewsWidgetProviderListCover : AppWidgetProvider(), NewsWidgetCallback, KoinComponent {

    private val logger by lazy {
        DebugLog().apply { setTag("NewsWidget-ProviderListCover") }
    }

    private val controller by inject<NewsWidgetController3>()
    private val widgetManager by inject<NewsWidgetManager>()

    /**
     * The receiver gets this provider as its NewsWidgetCallback, so the callback methods below are
     * what it can call back into.
     */
    private val receiver = NewsWidgetReceiver(this)
    private val errorReporter by lazy { WidgetErrorReporter() }

    /**
     * Passed with "4x4" to the error reporter on add and delete.
     */
    private val widgetType = 2
    private val systemRepository by inject<SystemRepository2>()

    // The handler implementation depends on the version reported by the system repository
    private val handler: NewsWidgetHandler by lazy {
        if (systemRepository.getOneUiVersion() >= 80000) {
            NewsWidgetCollectionProvider()
        } else {
            NewsWidgetServiceProvider()
        }
    }

    /**
     * As the callback's refresh, this forwards to controller.onDisable.
     */
    override fun onRefresh() {
        controller.onDisable()
    }

    /**
     * Turns the widget off in the shared widget manager.
     */
    override fun onDismiss() {
        widgetManager.setWidgetEnabled(false)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Log.i(logger.tag, logger.prefix + indent("onAppWidgetOptionsChanged", 0))
        // An options change, such as a resize, releases the controller's resources rather than
        // redrawing here.
        controller.releaseResources()
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        Log.i(logger.tag, logger.prefix + indent("onDeleted", 0))
        // The deletion report uses the same type and size label as the addition report in
        // onEnabled.
        errorReporter.reportWidgetDeleted(widgetType, "4x4", true)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        Log.i(logger.tag, logger.prefix + indent("onDisabled", 0))
        // The last instance going away still refreshes the widgets and restarts the updater.
        controller.refreshWidgets()
        controller.startUpdater()
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        Log.i(logger.tag, logger.prefix + indent("onEnabled", 0))
        controller.refreshWidgets()
        errorReporter.reportWidgetAdded(widgetType, "4x4", true)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base call runs first so the standard widget actions reach onUpdate, onDeleted and
        // the rest before the null check and custom routing.
        super.onReceive(context, intent)

        if (context == null || intent == null) {
            return
        }

        // Short-circuit order matters: the receiver only sees intents the handler declined, and
        // the click handling below only sees intents both declined.
        if (handler.handleIntent(context, intent) || receiver.onReceive(context, intent)) {
            return
        }

        when (intent.action) {
            "com.samsung.android.app.spage.widget.action.CLICK" -> {
                val action = intent.extras?.getString("action.TYPE")
                when (action) {
                    "action.REFRESH_LIST" -> {
                        // A list refresh click pauses the controller and logs the cover refresh
                        // event; other action types are ignored.
                        controller.onPause()
                        SaLogger.log(
                            AnalyticsScreen3.NEWS_WIDGET_LIST_COVER,
                            SaEvent.NEWS_WIDGET_LIST_COVER_REFRESH
                        )
                    }
                }
            }
        }
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        Log.i(logger.tag, logger.prefix + indent("onRestored", 0))
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // The handler draws the requested ids first, then the controller resets its utilities and
        // starts the updater.
        handler.updateAppWidgets(context, appWidgetManager, appWidgetIds)
        controller.resetWidgetUtils()
        controller.startUpdater()
    }

}
