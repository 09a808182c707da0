/*
 * Exposes election paging data to the UI as a state flow, resolving its dependencies through Koin.
 * The use case's paging flow is cached in viewModelScope and collected once from init, and each
 * emitted PagingData replaces the value of a state flow that starts empty. A scroller helper and a
 * flow of followed publisher ids are built lazily by companion helpers that read this view model's
 * scope and injected use case. A loading flag and several event streams are exposed read-only
 * beside the paging data.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.flow.asFlow
import com.samsung.android.app.spage.common.util.flow.newEventFlow
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveFollowedPublishersUseCase
import com.samsung.android.app.spage.news.domain.specialevent.election.usecase.LoadElectionPagingDataUseCase
import com.samsung.android.app.spage.news.domain.thumbsup.repository.ThumbsUpRepository
import com.samsung.android.app.spage.news.ui.today.viewmodel.NewsMainScroller

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ElectionViewModel2 : ViewModel(), KoinComponent {
    private val logger by lazy { createLogger() }
    private val editionRepository by inject<EditionRepository>()
    val electionUseCase by inject<LoadElectionPagingDataUseCase>()
    private val publisherUseCase by inject<ObserveFollowedPublishersUseCase>()
    private val thumbsUpRepository by inject<ThumbsUpRepository>()
    /**
     * Lazy, so the scroller is built on first access and bound to viewModelScope, which is
     * cancelled when this view model is cleared.
     */
    internal val todayViewModel by lazy { createTodayViewModel(this) }

    private val editionFlow = editionRepository.observeEditionList()
    /**
     * Lazy so the injected use case is resolved only when the flow is first read.
     */
    private val publisherIdsFlow by lazy { createPublisherIdsFlow(this) }

    private val loadingState = MutableStateFlow(false)
    internal val loading = loadingState.asStateFlow()
    private val retryEvents = newEventFlow<Unit>()
    internal val retryFlow = retryEvents.asFlow()
    private val expandEvents = newEventFlow<Unit>()
    internal val expandFlow = expandEvents.asFlow()
    private val profileEvents = newEventFlow<Unit>()
    internal val profileFlow = profileEvents.asFlow()
    private val followEvents = newEventFlow<Unit>()
    internal val followFlow = followEvents.asFlow()

    /**
     * Starts as empty paging data so collectors get a value before the first page arrives.
     */
    private val pagingDataState = MutableStateFlow(PagingData.empty<Any>())
    internal val pagingData = pagingDataState.asStateFlow()

    /**
     * cachedIn shares one paging stream across collectors and keeps loaded pages while
     * viewModelScope lives.
     */
    private val cachedPagingData =
        electionUseCase.getPagingData().cachedIn(viewModelScope)

    /**
     * Must stay below cachedPagingData, because init blocks and property initializers run in
     * textual order.
     */
    init {
        viewModelScope.launch {
            cachedPagingData.collect { data -> pagingDataState.value = data.map { item -> item } }
        }
    }

    private fun createLogger() = DebugLog().apply { tag = "ElectionViewModel" }

    companion object {
        private fun createTodayViewModel(viewModel: ElectionViewModel2) = NewsMainScroller(viewModel.viewModelScope)

        private fun createPublisherIdsFlow(viewModel: ElectionViewModel2) =
            viewModel.publisherUseCase.observeFollowedPublishers().map { list -> list.map { it.publisherId } }
    }
}
