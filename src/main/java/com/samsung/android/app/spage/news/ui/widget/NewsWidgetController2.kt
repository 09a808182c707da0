/*
 * Loads the list widget's entries from the repository on a Default-dispatcher scope, flattens
 * section items into subheaders followed by their news entries, and pushes each new list to the
 * widget view. load and refresh both start the single tracked loadJob, but load cancels a running
 * job while refresh skips when one is active. fetchAndBind either builds the list through
 * prepareItems or, when no sections came back, hands the raw result to onLoadError on the main
 * thread. setItems stores the list, clears the refreshing flag and notifies the view in one step.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.content.Context
import android.util.Log
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetListSubHeader
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetSectionItem
import com.samsung.android.app.spage.news.domain.widget.repository.WidgetRepository
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.news.ui.widget.common.WidgetErrorReporter
import com.samsung.android.app.spage.news.ui.widget.util.NewsWidgetLogoLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsWidgetController2 (private val context: Context) :
    KoinComponent, CoroutineScope {

    /**
     * The controller's coroutineContext is this scope's, so launch in load and refresh runs on
     * Dispatchers.Default.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private val logger by lazy { createLogger() }

    private val repository: WidgetRepository by inject()
    private val widgetView: NewsWidgetManager by inject()

    /**
     * Holds the latest job from load or refresh; both check isActive on it to decide whether to
     * cancel or skip.
     */
    private var loadJob: Job? = null

    val imageLoader: NewsWidgetLogoLoader by lazy { NewsWidgetLogoLoader(context) }

    /**
     * Set by refresh before loading and cleared by setItems, so the view can tell a pending
     * refresh from a finished one.
     */
    var refreshing = false
        private set

    var items: List<HasWidgetId> = listOf()
        private set

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private fun createLogger() = DebugLog().apply {
        tag = "NewsWidget-ControllerList"
    }

    private fun onLoadError(items: List<HasWidgetId>) {
        // The first entry's id carries the error code; for example, an id of 3 gives errorCode 3.
        val errorCode = items[0].id.toInt()
        Log.e(
            logger.tag,
            logger.prefix + LogUtils2.indent("onLoadError : $errorCode", 0)
        )

        // Code 10 returns before reporting and before touching the list, so refreshing keeps its
        // current value.
        if (errorCode == 10) {
            return
        }

        WidgetErrorReporter().reportWidgetError(errorCode)

        // The list is only replaced when it differs, so an unchanged error list triggers no extra
        // view refresh unless a refresh is still pending.
        if (this.items != items) {
            setItems(items)
        } else if (refreshing) {
            refreshing = false
            notifyListChanged()
        }
    }

    private suspend fun loadItems(needToClearCache: Boolean): List<HasWidgetId> {
        // A non-null result from clearWidgets is used as is, so the cache flag only matters on the
        // null path.
        return repository.clearWidgets() ?: run {
            // When no list is returned, optionally clear the current items
            // and load the list for code 10 instead.
            if (needToClearCache) {
                clearItems()
            }
            repository.deleteWidget(10)
        }
    }

    suspend fun fetchAndBind(
        needToClearCache: Boolean = false
    ) {
        // Only NewsWidgetSectionItem entries count as a successful load; a result with no sections
        // is treated as an error list.
        loadItems(needToClearCache).also { items ->
            items.filterIsInstance<NewsWidgetSectionItem>().let { sections ->
                if (sections.isNotEmpty()) {
                    prepareItems(sections)
                } else {
                    // onLoadError is switched to the main thread, while prepareItems calls
                    // setItems from whatever dispatcher fetchAndBind runs on.
                    withContext(Dispatchers.Main) { onLoadError(items) }
                }
            }
        }
    }

    fun notifyListChanged() {
        widgetView.notifyListWidgetViewDataChanged(ViewIdResources.news_widget_list_view)
    }

    /**
     * logoHeight, photoRadius and loadingSize read the dimension resource on every access rather
     * than caching it.
     */
    val logoHeight
        get() = context.resources.getDimensionPixelSize(
            DimenResourceIds.news_widget_list_item_logo_height
        )

    val photoRadius
        get() = context.resources.getDimensionPixelSize(
            DimenResourceIds.news_widget_list_photo_radius
        )

    val loadingSize
        get() = context.resources.getDimensionPixelSize(
            DimenResourceIds.news_widget_list_photo_loading_size
        )

    suspend fun prepareItems(sections: List<NewsWidgetSectionItem>) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("$sections", 0))

        val items = mutableListOf<HasWidgetId>()
        // The counter is shared across all sections and skips subheaders, so two sections with 2
        // and 3 news items get positions 0 to 4.
        var i = 0

        sections.forEach {
            items.add(it.toSubHeader())

            it.newsList.forEach { item ->
                items.add(item.bindNewsItem(i++))
            }

            // Publishes early when a section ends with exactly four entries. A copy is passed, so
            // entries added later show up only with the final publish.
            if (items.size == 4) {
                setItems(items.toList())
            }
        }

        // The final entry is marked bookmarked only if it is a news item rather than a subheader.
        if (items.isNotEmpty()) {
            (items.last() as? NewsWidgetNewsItem)?.bookmarked = true
        }

        setItems(items)
    }

    fun refresh() {
        // Unlike load, this keeps an in-flight job running and drops the new request.
        if (loadJob?.isActive == true) return

        refreshing = true
        // Notifying before the job starts lets the view pick up refreshing as true right away.
        notifyListChanged()

        loadJob = launch {
            Log.i(logger.tag, logger.prefix + LogUtils2.indent("refresh", 0))
            fetchAndBind()
        }
    }

    fun reload() {
        // This is load with the cache flag set, so a null repository result empties the list
        // before the fallback load.
        return load(true)
    }

    fun NewsWidgetSectionItem.toSubHeader() = NewsWidgetListSubHeader(
        id, title, index == 0
    )

    fun clearItems() {
        setItems(emptyList())
    }

    /**
     * Mutates the receiver in place and returns it; the suspending image loads mean each item
     * waits for its thumbnail and logo in turn.
     */
    suspend fun NewsWidgetNewsItem.bindNewsItem(position: Int): NewsWidgetNewsItem {
        apply {
            this.thumbnail = imageLoader.loadResizedBitmap(
                imageUrl, loadingSize, photoRadius
            )
            this.logo = imageLoader.loadScaledLogo(publisherLogo, logoHeight)
            this.label = DateFormatter.toRelativeTime(publishedTime)
            this.position = position
        }

        return this
    }

    fun setItems(items: List<HasWidgetId>) {
        this.items = items
        this.refreshing = false
        notifyListChanged()
    }

    fun load(needToClearCache: Boolean = false) {
        // With no list widget present, nothing loads and loadJob is left unchanged.
        if (!widgetView.hasListWidget()) {
            return
        }
        if (loadJob?.isActive == true) {
            Log.w(
                logger.tag,
                logger.prefix + LogUtils2.indent("cancel loading", 0)
            )
            // Cancelling the previous job lets the newer load, possibly with needToClearCache set,
            // replace it.
            loadJob?.cancel()
        }

        loadJob = launch {
            Log.i(logger.tag, logger.prefix + LogUtils2.indent("load", 0))
            fetchAndBind(needToClearCache)
        }
    }
}
