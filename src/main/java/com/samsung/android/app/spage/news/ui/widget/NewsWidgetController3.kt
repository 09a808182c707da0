/*
 * Forwards widget lifecycle and user actions to three collaborators built from the context, and
 * computes two widget-enabled flags from the injected helper each time they are read. initialize
 * starts a coroutine on the class's own IO scope that listens for repository updates, drops
 * repeated values and waits for them to settle. It then reloads with the cache cleared and no
 * remote load, and resets utils. It also pushes both enabled flags to the repository right away
 * and calls saveWidgetState.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.content.Context
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.widget.repository.WidgetRepository
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetInstallReporter
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsWidgetController3(
    private val context: Context,
) : KoinComponent, CoroutineScope by CoroutineScope(Dispatchers.IO) {
    /**
     * Created on first use, so the tag is set only when something is first logged.
     */
    private val logger by lazy { createLogger() }
    private val repository: WidgetRepository by inject()
    private val widgetHelper: NewsWidgetManager by inject()

    private val updater = NewsWidgetInstallReporter(context)
    private val widgetManager = NewsWidgetController(context)
    private val utils = NewsWidgetController2(context)

    /**
     * These three getters have no backing field and query the collaborator again on every read.
     */
    val widgets get() = widgetManager.getDisplayedItems()

    val widgetInfos get() = utils.items

    val isCoverHosted get() = utils.refreshing

    //region [Actions]
    fun initialize() {
        logger.i("initialize")
        launch {
            // Re-applies the widget flags once a configuration change has settled.
            val source =
                repository.observeUpdates().distinctUntilChanged().debounce(2000L)
            // A value reaches this block only after 2000 ms without a new distinct update.
            // collectLatest cancels a block that is still running when the next value arrives.
            source.collectLatest { reason ->
                logger.d("config changed : $reason")
                // The flags are reloaded before utils is reset, and the cache is cleared without a
                // remote fetch.
                updateWidgetFlags(clearCache = true, loadFromRemote = false)
                resetWidgetUtils()
            }
        }
        // These run at once and do not wait for the first repository update.
        refreshWidgets()
        startUpdater()
    }

    fun startUpdater() = updater.saveWidgetState()

    fun updateWidgetFlags(
        clearCache: Boolean,
        loadFromRemote: Boolean,
    ) = widgetManager.loadNews(clearCache, loadFromRemote)

    fun refreshWidgets() {
        // This launches in a separate Default-dispatcher scope rather than this class's IO scope,
        // so the function returns before the settings are written.
        CoroutineScope(Dispatchers.Default).launch {
            // Both flags are evaluated inside the coroutine, at the moment it runs, and the large
            // flag is passed first.
            repository.setWidgetSettings(isLargeWidgetEnabled, isWidgetEnabled)
        }
    }

    fun clearWidgetCache() = widgetManager.clear()

    /**
     * Copies the repository's stored enabled value onto the helper.
     */
    fun syncState() = widgetHelper.setWidgetEnabled(repository.isWidgetEnabled)

    fun resetWidgetUtils() = utils.reload()

    fun clearAllData() = widgetManager.displayLoadingView()

    fun releaseResources() {
        utils.notifyListChanged()
    }

    fun handleAction(action: String) {
        widgetManager.selectItem(action)
    }

    fun onPause() {
        utils.refresh()
    }

    fun onStop() {
        widgetManager.reload()
    }

    fun onDisable() {
        utils.load()
    }
    //endregion

    //region [Configuration]
    val isWidgetEnabled: Boolean
        get() = widgetHelper.isWidgetProviderEnabled() && !widgetHelper.hasCoverWidget() && widgetHelper.isSubLauncherWidgetSupported()

    /**
     * Example: provider enabled, no card provider widgets and pin supported gives true. If any one
     * of these checks fails, the result is false. isWidgetEnabled instead needs no cover widget
     * and sub-launcher support.
     */
    val isLargeWidgetEnabled: Boolean
        get() = widgetHelper.isWidgetProviderEnabled() && !widgetHelper.hasCardProviderWidgets() && widgetHelper.isPinSupported()
    //endregion

    private fun createLogger(): DebugLog = DebugLog().apply {
        tag = "NewsWidget-Controller"
    }
}
