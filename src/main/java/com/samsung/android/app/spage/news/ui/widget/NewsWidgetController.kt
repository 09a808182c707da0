/*
 * Drives a news card widget by fetching section items from the repository on an IO coroutine and
 * keeping all their news items as a pool. For each section it picks up to five items not yet
 * marked visible, passes each one through the logo loader, and sends the chosen list to the widget
 * manager. Pool items carry mutable visible, loadState and position fields. loadState comes from
 * an ever-growing sequence counter, so it orders items by when they were pooled or selected. When
 * no card widget exists, loadNews only fetches a single item for the preview, and clear resets
 * state only in that case.
 */
package com.samsung.android.app.spage.news.ui.widget

import android.content.Context
import android.util.Log
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.widget.domain.HasWidgetId
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetSectionItem
import com.samsung.android.app.spage.news.domain.widget.repository.WidgetRepository
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import com.samsung.android.app.spage.news.ui.widget.common.WidgetErrorReporter
import com.samsung.android.app.spage.news.ui.widget.util.BitmapCache
import com.samsung.android.app.spage.news.ui.widget.util.NewsWidgetLogoLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class NewsWidgetController (context: Context) : KoinComponent, CoroutineScope {
    private val logger by lazy { createLogger() }
    /**
     * Every coroutine launched here runs on this IO scope, and the class's own coroutineContext
     * delegates to it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val repository: WidgetRepository by inject()
    private val widgetUi: NewsWidgetManager by inject()
    private val loader = NewsWidgetLogoLoader(context)

    /**
     * Holds every news item of the current sections; setPool replaces it and clear empties it.
     */
    private var pool = listOf<NewsWidgetNewsItem>()

    /**
     * Holds what the widget shows; notifyWidgetChanged passes its hashCode to the manager.
     */
    private var displayedItems = listOf<HasWidgetId>()
    private var sections = listOf<NewsWidgetSectionItem>()
    /**
     * Keeps only the latest load; loadNews cancels an earlier job that is still active.
     */
    private var loadJob: Job? = null
    /**
     * Grows by one for each item pooled or selected, so each gets a larger loadState than any
     * before; only clear resets it.
     */
    private var sequence: Int = 0

    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            setTag("NewsWidget-ControllerCard")
        }
    }

    /**
     * Sorts by ascending loadState, so the item pooled or selected longest ago comes first.
     */
    private class ItemOrderComparator : Comparator<NewsWidgetNewsItem> {
        override fun compare(o1: NewsWidgetNewsItem, o2: NewsWidgetNewsItem): Int {
            return compareValues(o1.loadState, o2.loadState)
        }
    }

    /**
     * The arguments are swapped, so a later publishedTime sorts first.
     */
    private class ItemRankComparator : Comparator<NewsWidgetNewsItem> {
        override fun compare(o1: NewsWidgetNewsItem, o2: NewsWidgetNewsItem): Int {
            return compareValues(o2.publishedTime, o1.publishedTime)
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    // When too few items of the section are left, the oldest visible ones are made selectable again.
    private fun selectItemsForSection(count: Int, sectionName: String): List<NewsWidgetNewsItem> {
        // Candidates are the section's items not yet marked visible, kept in pool order.
        var selected = pool.filter { !it.visible && it.sectionType == sectionName }
        // Example: count 5 with 3 hidden items and 4 visible ones whose loadState is 7, 2, 9 and
        // 4. Here remain is 2, the items with 2 and 4 are reset, and the refiltered list holds 5.
        if (selected.size < count) {
            val remain = count - selected.size
            pool.filter { it.visible && it.sectionType == sectionName }
                .sortedWith(ItemOrderComparator())
                .take(remain)
                .forEach { it.visible = false }
            selected = pool.filter { !it.visible && it.sectionType == sectionName }
        }
        // Caps the result at count; with fewer candidates the whole list is returned, which may be
        // empty.
        return if (selected.size >= count) {
            selected.subList(0, count)
        } else {
            selected.subList(0, selected.size)
        }
    }

    fun loadNews(fastLoad: Boolean, isReload: Boolean) {
        // Without a card widget only the preview is fed, through loadNextItem, and no job is
        // tracked or cancelled.
        if (!widgetUi.hasAnyCardWidget()) {
            scope.launch { loadNextItem() }
            return
        }
        loadJob?.let {
            if (it.isActive) {
                Log.w(logger.tag, logger.prefix + LogUtils2.indent("cancel loading", 0))
                it.cancel()
            }
        }
        loadJob = scope.launch {
            Log.i(
                logger.tag,
                logger.prefix + LogUtils2.indent("load : fastLoad($fastLoad) isReload($isReload)", 0)
            )
            val newsList = fetchNews(isReload)
            sections = newsList.filterIsInstance<NewsWidgetSectionItem>()
            Log.d(logger.tag, logger.prefix + LogUtils2.indent(sections.toString(), 0))
            // Items are flattened section by section, so the pool keeps section order.
            val newsItems = sections.flatMap { it.newsList }
            // A non-empty item list goes to fastLoad2. Otherwise, on the main thread, an empty
            // newsList is only logged, because Log.e returns a non-null Int and skips the elvis. A
            // non-empty list holding no news items is handled as an error response.
            if (newsItems.isNotEmpty()) fastLoad2(newsItems, fastLoad) else {
                withContext(Dispatchers.Main) {
                    (newsList.takeIf { it.isEmpty() }?.run {
                        Log.e(logger.tag, logger.prefix + LogUtils2.indent("newsList is empty", 0))
                    } ?: onLoadError(newsList))
                }
            }
        }
    }

    private suspend fun forEachItemAsync(
        list: List<NewsWidgetNewsItem>,
        action: (NewsWidgetNewsItem) -> Unit
    ) {
        // Handles items one after another, each awaiting its logo request before the action runs.
        for (item in list) applyToItem(item, action)
    }

    private suspend fun applyToItem(item: NewsWidgetNewsItem, action: (NewsWidgetNewsItem) -> Unit) {
        loader.onLogoRequested(item)
        action(item)
    }

    private fun notifyDataChanged() {
        Log.i(
            logger.tag,
            logger.prefix + LogUtils2.indent("notifyAppWidgetViewDataChanged (${displayedItems.size})", 0)
        )
        widgetUi.notifyCardWidgetViewDataChanged(ViewIdResources.news_widget_adapter_view_flipper)
        notifyWidgetChanged()
    }

    private fun onLoadError(list: List<HasWidgetId>) {
        // The error is carried as the first entry's id; the caller only passes non-empty lists.
        val errorCode = list[0].id.toInt()
        Log.e(logger.tag, logger.prefix + LogUtils2.indent("onLoadError : $errorCode", 0))
        // Code 10 returns early, without reporting, changing displayedItems or clearing the
        // preview.
        if (errorCode == 10) return
        WidgetErrorReporter().reportWidgetError(errorCode)
        // Only a list that differs from the current one replaces displayedItems and triggers a
        // refresh; the preview is cleared either way.
        if (displayedItems != list) {
            displayedItems = list
            notifyDataChanged()
        } else {
            Log.i(logger.tag, logger.prefix + LogUtils2.indent("ignore error response", 0))
        }
        widgetUi.clearPreview()
    }

    private suspend fun fastLoad2(list: List<NewsWidgetNewsItem>, fastLoad: Boolean) {
        if (!setPool(list)) return
        val newsItems = collectSelectedItems()
        // Without fastLoad the full selection is shown at once. With it, the first item alone is
        // shown and refreshed before the full list follows; both paths then feed the first item to
        // the preview.
        if (!fastLoad) {
            applyNews(newsItems)
            addItemToWidget(newsItems[0])
        } else {
            applyToItem(newsItems[0]) { updateDisplayedItems(newsItems) }
            notifyDataChanged()
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("onFastLoadingFinished", 0))
            applyNews(newsItems)
            addItemToWidget(newsItems[0])
        }
    }

    private fun updateDisplayedItems(newsItems: List<NewsWidgetNewsItem>) {
        displayedItems = listOf(newsItems[0])
    }

    fun selectItem(newsId: String) {
        // Unknown ids are ignored.
        val item = pool.firstOrNull { it.newsId == newsId } ?: return
        item.visible = true
        // The item is marked visible with a fresh loadState, so the next selection skips it and it
        // is among the last reset when its section runs short.
        item.loadState = sequence++
        scope.launch { applyNews(collectSelectedItems()) }
    }

    fun reload() {
        loadNews(true, true)
    }

    fun setPool(list: List<NewsWidgetNewsItem>): Boolean {
        if (list.isEmpty()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.indent("setPool : list is empty", 0))
            return false
        }
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("setPool", 0))
        pool = list
        // loadState keeps counting from sequence, so a new pool sorts after earlier items;
        // position records the index in the fetched list, used in logs.
        list.forEachIndexed { index, item ->
            item.loadState = sequence++
            item.position = index
        }
        return true
    }

    private fun notifyWidgetChanged() {
        widgetUi.updateGlanceCards(displayedItems.hashCode())
    }

    private suspend fun loadNextItem() {
        // A null result leaves the preview unchanged.
        val result = repository.fetchWidgets() ?: return
        applyToItem(result) { addItemToWidget(it) }
    }

    private fun addItemToWidget(item: NewsWidgetNewsItem) {
        widgetUi.updatePreviewData(item)
    }

    private suspend fun applyNews(newsItems: List<NewsWidgetNewsItem>) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("applyNews", 0))
        val tempList = mutableListOf<NewsWidgetNewsItem>()
        // tempList is filled in list order after each logo request, and displayedItems is replaced
        // only once all are done.
        forEachItemAsync(newsItems) { item -> tempList.add(item) }
        displayedItems = tempList.toList()
        notifyDataChanged()
    }

    fun clear() {
        // While any card widget exists, the state and bitmap cache are kept.
        if (!widgetUi.hasAnyCardWidget()) {
            Log.i(logger.tag, logger.prefix + LogUtils2.indent("clear", 0))
            pool = listOf()
            displayedItems = listOf()
            sections = listOf()
            sequence = 0
            BitmapCache.clearCache()
        }
    }

    fun displayLoadingView() {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("displayLoadingView", 0))
        displayedItems = listOf()
        notifyDataChanged()
    }

    private suspend fun fetchNews(isReload: Boolean): List<HasWidgetId> {
        // Uses the clearWidgets result when it is non-null. Otherwise, on reload, the empty
        // loading view is shown first, and then the deleteWidget(30) result is returned.
        return repository.clearWidgets() ?: run {
            if (isReload) {
                displayLoadingView()
            }
            repository.deleteWidget(30)
        }
    }

    fun getDisplayedItems(): List<HasWidgetId> {
        return displayedItems
    }

    private fun collectSelectedItems(): List<NewsWidgetNewsItem> {
        val newsItems = mutableListOf<NewsWidgetNewsItem>()
        // Visits sections in order, each adding up to 5 items with the newest published first.
        // Example: sections with 8 and 3 items give 5 + 3 = 8 entries.
        for (currentSection in sections) {
            val selectedItems = selectItemsForSection(5, currentSection.type)
            val selectedPosList = selectedItems.map { it.position }
            Log.d(
                logger.tag,
                logger.prefix + LogUtils2.indent("${currentSection.type} selected -> $selectedPosList", 0)
            )
            val items = selectedItems.sortedWith(ItemRankComparator())
            newsItems.addAll(items)
        }
        return newsItems
    }
}
