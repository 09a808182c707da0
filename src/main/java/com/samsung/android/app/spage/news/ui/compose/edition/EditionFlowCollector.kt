package com.samsung.android.app.spage.news.ui.compose.edition

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.flow.FlowCollector

/**
 * EditionFlowCollector is a FlowCollector that collects the edition flow and checks if the edition is changed.
 * If the edition is changed, it calls the onEditionChanged function with the new edition.
 * @property state This is the state that stores the last known edition.
 * @property onEditionChanged This is the function that is called when the edition changes.
 * @property editionState This is the state that holds the edition collected from the flow.
 */
class EditionFlowCollector(
    private val state: MutableState<String>,
    private val onEditionChanged: (String) -> Unit,
    private val editionState: State<String>
) : FlowCollector<Any> {
    @SuppressWarnings("UNCHECKED_CAST")
    override suspend fun emit(value: Any) {
        // The emitted value is only cast here, and the checks below read editionState directly.
        onEditionEmitted(value as String)
    }

    suspend fun onEditionEmitted(value: String) {
        // Fires only when both editions are non-empty and differ. "" → "US" records without a
        // callback, and "US" → "UK" fires with "UK".
        if (editionState.getEditionValue().isNotEmpty() &&
            state.value.isNotEmpty() &&
            state.value != editionState.getEditionValue()
        ) {
            onEditionChanged(editionState.getEditionValue())
        }
        // An empty value never overwrites the recorded edition.
        if (state.value != editionState.getEditionValue() && (editionState.getEditionValue().isNotEmpty())) {
            state.value = editionState.getEditionValue()
        }
    }
}
