package com.samsung.sesl.compose.foundation.interaction

import androidx.compose.foundation.interaction.Interaction

/**
 * Signals that the given [press] has been cancelled.
 */
public class PressCancelWrapper(
    public val press: EmptyInteraction
)  : Interaction
