package com.samsung.android.app.spage.news.ui.compose.edition

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * EditionChangedObserver is a composable that observes the edition flow and triggers a callback when the edition changes.
 * @param key The observation is restarted when this value changes.
 * @param editionStringFlow This is flow of edition which contains the localized string.
 * @param onEditionChanged This is the callback that is triggered when the edition changes.Parameter is the new edition.
 */
@Composable
fun EditionChangedObserver(
    key: Any?,
    editionStringFlow: Flow<String>,
    onEditionChanged: (String) -> Unit,
) {
    // Saved across recreation, so a restored screen compares against the edition it last recorded.
    val editionState = rememberSaveable { createEditionState() }
    // The initial "" means nothing has been collected yet, and the collector ignores empty values.
    val editionCollectState = editionStringFlow.collectAsStateWithLifecycle("")
    // A new key restarts the collection, but the recorded edition in editionState is kept.
    LaunchedEffect(key) {
        snapshotFlow { editionCollectState.getEditionValue() }.distinctUntilChanged()
            .collect(
                EditionFlowCollector(
                    editionState,
                    onEditionChanged,
                    editionCollectState
                )
            )
    }
}

/**
 * An empty string marks that no edition has been seen yet.
 */
fun createEditionState() = mutableStateOf("")

fun State<String>.getEditionValue(): String = this.value
