package com.samsung.android.app.spage.news.main.maintab.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class MainTabTheme {
    public static final MainTabTheme INSTANCE = new MainTabTheme();

    /**
     * Composable getter that reads the MainTabColor provided by the nearest composition local. The
     * trace start and end calls run only while tracing and must stay paired.
     */
    public final MainTabColor getColor(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-394546977, i, -1, "com.samsung.android.app.spage.news.main.maintab.compose.MainTabTheme.<get-color> (MainTabTheme.kt:98)");
        }
        MainTabColor mainTabColor = (MainTabColor) composer.m(MainTabTheme2.getLocalMainTabColor());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return mainTabColor;
    }

    /**
     * Same pattern as getColor, but for typography.
     */
    public final MainTabTypography getTypography(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1926381925, i, -1, "com.samsung.android.app.spage.news.main.maintab.compose.MainTabTheme.<get-typography> (MainTabTheme.kt:103)");
        }
        MainTabTypography mainTabTypography = (MainTabTypography) composer.m(MainTabTheme2.getLocalMainTabTypography());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return mainTabTypography;
    }
}
