/*
 * Backs a publisher search list: text submitted to searchTextFlow is debounced, saved to saved
 * state, searched, wrapped as PublisherUiModel items and given a sort order, then shared as
 * publishers. Search mode and query are kept in the SavedStateHandle. Publisher actions run in
 * viewModelScope, and requestIncrease allows one request at a time and reports a Pending result
 * through selectionEvents.
 */
package com.samsung.android.app.spage.news.ui.publisher.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.property.SavedStateDelegateWithDefault
import com.samsung.android.app.spage.news.domain.common.entity.IncreaseRequestResult
import com.samsung.android.app.spage.news.domain.publisher.usecase.FollowPublisherUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.SearchPublishersUseCase
import com.samsung.android.app.spage.news.domain.publisher.usecase.UnfollowPublisherUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PublisherViewModel(savedStateHandle: SavedStateHandle) : ViewModel(), KoinComponent {
    private val searchUseCase: SearchPublishersUseCase by inject()
    private val increaseUseCase: FollowPublisherUseCase by inject()
    private val followUseCase: UnfollowPublisherUseCase by inject()

    var isSearchMode: Boolean by SavedStateDelegateWithDefault(savedStateHandle, false)
    var searchText: String by SavedStateDelegateWithDefault(savedStateHandle, "")

    /**
     * Seeded from the saved query so a restored screen searches it again; as a StateFlow it skips
     * a value equal to the current one.
     */
    private val searchTextFlow = MutableStateFlow(searchText)

    /**
     * With no replay or buffer, a value emitted while nothing collects is dropped.
     */
    val selectionEvents = MutableSharedFlow<Int>()

    /**
     * Set once, on the first list, and never reset afterwards.
     */
    private var orderedIds: List<String>? = null

    // The order of the followed publishers is captured once and then reused for every new list.
    private fun sortByOrder(list: List<PublisherUiModel>): List<PublisherUiModel> {
        if (orderedIds == null) {
            orderedIds = list
                .filter(PublisherUiModel::isFollowed)
                .sortedBy(PublisherUiModel::followedTime)
                .map(PublisherUiModel::publisherId)
                .toList()
        }

        // Each item's sortOrder is its index in orderedIds; an id missing from it gets -1. For
        // example, with [b, a], a gets 1 and c gets -1. Items are changed in place, and the list
        // itself is not reordered.
        list.forEach { it.sortOrder = orderedIds?.indexOf(it.publisherId) ?: 0 }

        return list.toList()
    }

    val publishers: SharedFlow<List<PublisherUiModel>> by lazy {
        // An empty query passes at once, while other text waits 200 ms without a newer value.
        searchTextFlow.debounce { if (it.isEmpty()) 0L else 200L }
            .onEach { searchText = it }
            .flatMapLatest { searchUseCase.searchPublishers(it) }
            .map { list -> list.map { PublisherUiModel(it, searchText) } }
            .map(::sortByOrder)
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed())
    }

    fun submitSearchText(text: String) {
        viewModelScope.launch {
            searchTextFlow.emit(text)
        }
    }

    fun followPublisher(model: PublisherUiModel) {
        viewModelScope.launch {
            followUseCase.unfollowPublisher(model.publisherId)
        }
    }

    private var searchJob: Job? = null
    fun requestIncrease(model: PublisherUiModel) {
        // A tap while a request is still running is ignored.
        if (searchJob?.isActive == true) return
        searchJob = viewModelScope.launch {
            if (increaseUseCase.followPublisher(model.publisherId) == IncreaseRequestResult.Pending) {
                selectionEvents.emit(1)
            }
        }
    }

    companion object
}
