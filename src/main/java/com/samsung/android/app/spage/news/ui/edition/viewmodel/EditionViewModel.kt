/*
 * Builds the edition list and the current edition's name by combining an updates flow, which emits
 * the current edition id, with a flow of all editions. The editionsStateFlow transform also
 * records the first id seen and the latest id. isSelectedEdition and hasEditionChanged read those
 * ids, so both see null until that flow has been collected. selectEdition hands the new id to a
 * use case on viewModelScope.
 */
package com.samsung.android.app.spage.news.ui.edition.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionFlowUseCase
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionUpdatesUseCase
import com.samsung.android.app.spage.news.domain.edition.usecase.NotifyEditionChangedUseCase
import com.samsung.android.app.spage.news.domain.edition.usecase.UpdateEditionUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EditionViewModel : ViewModel(), KoinComponent {
    private val fetchEditionsUseCase: EditionUpdatesUseCase by inject()
    private val editionListUseCase: EditionFlowUseCase by inject()
    private val selectEditionUseCase: UpdateEditionUseCase by inject()
    private val updateEditionUseCase: NotifyEditionChangedUseCase by inject()

    /**
     * This is set only from the first emission, so it keeps the id that was in effect when
     * collection began.
     */
    private var initialEdition: String? = null

    private var selectedEdition: String? = null

    /**
     * shareIn runs one upstream combine for all collectors and stops it when the last one leaves.
     * With no replay, a collector that joins late waits for the next emission.
     */
    val editionsStateFlow: SharedFlow<List<EditionUiModel>> by lazy(LazyThreadSafetyMode.NONE) {
        combine(
            fetchEditionsUseCase.getUpdatesFlow(),
            editionListUseCase.getEditionFlow(),
        ) { currentEditionId, newsEditions ->
            if (initialEdition == null) initialEdition = currentEditionId
            // This is rewritten on every emission, and only this flow writes it.
            selectedEdition = currentEditionId

            newsEditions.map { edition ->
                EditionUiModel(
                    entity = edition,
                    currentEdition = currentEditionId
                )
            }
        }.shareIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed()
        )
    }

    /**
     * This emits null when no edition in the list has the current id. It is not shared, so each
     * collector runs its own combine.
     */
    val currentEditionFlow: Flow<String?> by lazy(LazyThreadSafetyMode.NONE) {
        combine(
            fetchEditionsUseCase.getUpdatesFlow(),
            editionListUseCase.getEditionFlow(),
        ) { currentEditionId, editions ->
            editions.firstOrNull { it.id == currentEditionId }?.editionName
        }
    }

    /** Whether the currently selected edition is the given [id]. */
    fun isSelectedEdition(id: String): Boolean = selectedEdition == id

    /**
     * For example, if the initial id is "a" and the latest is "b", this gives true. If the latest
     * id returns to "a", it gives false again.
     */
    fun hasEditionChanged() = initialEdition != selectedEdition

    fun resetEdition() {
        updateEditionUseCase.notifyEditionChanged()
    }

    /** Launches an update of the edition to the given [id]. */
    fun selectEdition(id: String) {
        // The update runs in a coroutine, so this returns before it finishes.
        viewModelScope.launch {
            selectEditionUseCase.updateEdition(id)
        }
    }
}
