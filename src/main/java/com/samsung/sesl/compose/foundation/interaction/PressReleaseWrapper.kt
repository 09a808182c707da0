package com.samsung.sesl.compose.foundation.interaction

import androidx.compose.foundation.interaction.Interaction

/**
 * Signals that the given [press] has been released.
 */
public class PressReleaseWrapper(
    public val press: EmptyInteraction
)  : Interaction
