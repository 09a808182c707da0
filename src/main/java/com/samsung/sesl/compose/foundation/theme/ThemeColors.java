package com.samsung.sesl.compose.foundation.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ThemeColors {
    public static final ThemeColors INSTANCE = new ThemeColors();

    /**
     * Reads the scheme from $composer on every call; this singleton caches nothing.
     */
    public final SeslColorScheme colorScheme(Composer $composer, int $changed) {
        if (ComposerKt.H()) {
            ComposerKt.traceEventStart(-661086451, $changed, -1, "com.samsung.sesl.compose.foundation.theme.SeslTheme.<get-colorScheme> (Theme.kt:95)");
        }
        // The cast throws ClassCastException if the stored value is not a SeslColorScheme.
        SeslColorScheme seslColorScheme = (SeslColorScheme) $composer.m(SeslColorSchemeDefaults.getLocalColorScheme());
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
        return seslColorScheme;
    }
}
