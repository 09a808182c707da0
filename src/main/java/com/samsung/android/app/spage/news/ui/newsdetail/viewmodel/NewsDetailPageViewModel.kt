/*
 * Holds the news-detail current page, mirroring values from NewsDetailFlowUseCase and saving new
 * ones through NewsDetailUpdateUseCase.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.news.domain.newsdetail.usecase.NewsDetailFlowUseCase
import com.samsung.android.app.spage.news.domain.newsdetail.usecase.NewsDetailUpdateUseCase
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsDetailPageViewModel : ViewModel(), KoinComponent {
    private val fetchUseCase by inject<NewsDetailFlowUseCase>()
    private val pageUseCase by inject<NewsDetailUpdateUseCase>()

    /**
     * Starts at 2 and changes only when observeCurrentPage's flow emits.
     */
    var currentPage: Int = 2
        private set

    /**
     * onEach is lazy, so currentPage updates only while a caller collects the returned flow.
     */
    fun observeCurrentPage() = fetchUseCase.getNewsFlow().onEach { page ->
        currentPage = page
    }

    fun savePage(page: Int) {
        // Runs in viewModelScope, so the save is cancelled if the view model is cleared first; it
        // does not change currentPage itself.
        viewModelScope.launch {
            pageUseCase.updateNews(page)
        }
    }
}
