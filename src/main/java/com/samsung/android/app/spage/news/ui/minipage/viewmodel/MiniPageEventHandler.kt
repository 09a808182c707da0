/*
 * Passes one UI event about an article to the mini-page view model, logging it at debug level
 * first unless it is an item or scroll event.
 */
package com.samsung.android.app.spage.news.ui.minipage.viewmodel

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.ui.minipage.view.MiniPageViewEvent
import com.samsung.android.app.spage.news.ui.template.event.ItemEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

internal class MiniPageEventHandler(
    private val event: UiEvent,
    private val viewModel: MiniPageViewModel,
    private val data: ArticleData,
) {
    suspend fun handle() {
        // Item and scroll events skip only this log line; they still reach handleSectionEvent
        // below.
        if (event !is ItemEvent && event !is MiniPageViewEvent.OnScrollEvent) {
            val logger = viewModel.logger
            Log.d(logger.tag, logger.prefix + LogUtils2.format("onMiniPageSectionEvent:$event $data ", 0))
        }
        viewModel.handleSectionEvent(event, data)
    }
}
