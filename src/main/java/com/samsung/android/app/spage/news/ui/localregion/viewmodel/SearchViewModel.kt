/*
 * Searches local regions from typed text and lets the user follow or unfollow the results.
 * Submitted text goes into a state flow, where it is debounced and written back to saved state. It
 * is then searched through the use case and turned into UI models, whose follow order is fixed
 * from the first result. Follow, unfollow and region refresh each launch a coroutine in the view
 * model scope. The followed regions are also exposed as a state flow that starts empty.
 */
package com.samsung.android.app.spage.news.ui.localregion.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.util.property.SavedStateDelegateWithDefault
import com.samsung.android.app.spage.news.domain.common.entity.IncreaseRequestResult
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.localregion.entity.LocalRegion
import com.samsung.android.app.spage.news.domain.localregion.repository.LocalRegionRepository
import com.samsung.android.app.spage.news.domain.localregion.usecase.FollowLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.ObserveLocalRegionsUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.SearchLocalRegionUseCase
import com.samsung.android.app.spage.news.domain.localregion.usecase.UnfollowLocalRegionUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SearchViewModel(savedStateHandle: SavedStateHandle) : ViewModel(), KoinComponent {
    companion object {
        private const val DEBOUNCE_DELAY_EMPTY_TEXT = 0L
        private const val DEBOUNCE_DELAY_TEXT = 200L

        /**
         * Empty text passes at once, so clearing the field updates the list immediately; any other
         * text must stay unchanged for 200 ms before it is searched.
         */
        private fun debounceDelay(searchText: String): Long =
            if (searchText.isEmpty()) DEBOUNCE_DELAY_EMPTY_TEXT else DEBOUNCE_DELAY_TEXT
    }

    /**
     * Both values are read and written through the saved state handle, with defaults false and an
     * empty string.
     */
    var isSearchMode by SavedStateDelegateWithDefault(savedStateHandle, false)
    var searchText by SavedStateDelegateWithDefault(savedStateHandle, "")

    private val cityUseCase: SearchLocalRegionUseCase by inject()
    private val selectRegionUseCase: FollowLocalRegionUseCase by inject()
    private val updateRegionUseCase: UnfollowLocalRegionUseCase by inject()
    private val observeRegionsUseCase: ObserveLocalRegionsUseCase by inject()
    private val configRepository: ConfigRepository by inject()
    private val regionRepository: LocalRegionRepository by inject()

    private var orderedIds: List<String>? = null
    /**
     * Seeded from the saved text, so a recreated view model searches again with the restored
     * query.
     */
    private val searchTextState: MutableStateFlow<String> = MutableStateFlow(searchText)

    val searchResults: SharedFlow<List<LocalRegionUiModel>> by lazy {
        searchTextState
            .debounce { searchText ->
                debounceDelay(searchText)
            }
            .onEach {
                // The later mapping reads searchText for each UI model, so it must hold the
                // debounced text before results arrive.
                searchText = it
            }
            .transformLatest {
                // transformLatest cancels the previous search flow when new text arrives, so
                // results for stale text stop being emitted.
                emitAll(cityUseCase.searchLocalRegions(it))
            }
            .map { entities ->
                entities.mapIndexed { index, entity ->
                    LocalRegionUiModel(entity, index == entities.size - 1, searchText)
                }
            }
            .map { it ->
                // The order of followed regions is taken once, from the first result
                if (orderedIds == null) {
                    // For example, followed regions A at time 5 and B at time 2 give [B, A]. Later
                    // results keep this order even after follows change.
                    orderedIds = it
                        .filter { it.isFollowed }
                        .sortedBy { it.followedTime }
                        .map { it.id }
                }
                // sortOrder is mutated in place. Ids missing from orderedIds, such as unfollowed
                // regions, get -1 from indexOf.
                it.onEach { uiModel ->
                    uiModel.sortOrder = orderedIds?.indexOf(uiModel.id) ?: 0
                }
                it.toList()
            }.shareIn(viewModelScope, SharingStarted.WhileSubscribed())
    }

    fun submitSearchText(text: String) {
        viewModelScope.launch {
            // A state flow drops a value equal to its current one, so resubmitting the same text
            // does not search again.
            searchTextState.emit(text)
        }
    }

    val config = configRepository.observeClientVersion()

    /**
     * There is no replay or buffer, so an emit with no collector is lost.
     */
    val refreshEvents = MutableSharedFlow<Int>()
    private var pendingJob: Job? = null
    fun followRegion(uiModel: LocalRegionUiModel) {
        // A second follow is ignored while the first request is still running.
        if (pendingJob?.isActive == true) return

        pendingJob = viewModelScope.launch {
            val result = selectRegionUseCase.followLocalRegion(uiModel.id)
            // Only a Pending result asks the UI to refresh; other results emit nothing.
            if (result == IncreaseRequestResult.Pending) {
                refreshEvents.emit(1)
            }
        }
    }

    fun unfollowRegion(uiModel: LocalRegionUiModel) {
        // There is no guard here, so each call launches its own unfollow request.
        viewModelScope.launch {
            updateRegionUseCase.unfollowLocalRegion(uiModel.id)
        }
    }

    val localRegionsState: StateFlow<List<LocalRegion>> =
        observeRegionsUseCase.observeLocalRegions().map { regions ->
            regions.map {
                // Only id and name are copied into each LocalRegion.
                LocalRegion(it.id, it.name)
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = emptyList()
        )

    fun refreshRegions() {
        viewModelScope.launch {
            // The call is not awaited, and its result is not used here.
            regionRepository.fetchCurrentRegion()
        }
    }
}
