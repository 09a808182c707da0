/*
 * Tracks open presses in a shared list and mirrors whether that list is non-empty into a
 * MutableState that callers observe.
 */
package com.samsung.sesl.compose.foundation.interaction

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class TouchDownCollector(
    private val list: MutableList<Interaction>,
    private val isTouchDown: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        handleInteraction(value)
    }

    /**
     * remove drops only the first equal entry, so a press added twice needs two releases; a
     * release with no matching press changes nothing.
     */
    suspend fun handleInteraction(interaction: Interaction) {
        // Keep only the presses that have not been released or cancelled yet.
        when (interaction) {
            is EmptyInteraction -> list.add(interaction)
            is PressReleaseWrapper -> list.remove(interaction.press)
            is PressCancelWrapper -> list.remove(interaction.press)
        }
        // Runs for every interaction, including unrelated ones, which leave the flag as it was.
        isTouchDown.value = list.isNotEmpty()
    }
}
