package com.samsung.sesl.compose.foundation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object SeslTheme {
    /**
     * Reads the scheme from the composition on every call; this singleton caches nothing.
     */
    val colorScheme: SeslColorScheme
        @Composable
        @ReadOnlyComposable
        get() = LocalColorScheme.current
}
