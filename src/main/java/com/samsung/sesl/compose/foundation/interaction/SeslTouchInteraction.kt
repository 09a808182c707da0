/*
 * Exposes whether any press is currently down on an interaction source as Compose state, by
 * feeding every emitted interaction into a TouchDownCollector.
 */
package com.samsung.sesl.compose.foundation.interaction

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
internal fun InteractionSource.seslCollectIsTouchDownAsState(): State<Boolean> {
    val isTouchDown = remember { mutableStateOf(false) }
    // Keyed on the source, so a new source cancels the old collection and starts again with a
    // fresh, empty press list.
    LaunchedEffect(this) {
        val list = mutableListOf<Interaction>()
        // collect suspends for the life of the effect, so the state keeps updating until it leaves
        // composition.
        interactions.collect(TouchDownCollector(list, isTouchDown))
    }
    return isTouchDown
}
