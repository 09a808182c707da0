package com.samsung.android.app.spage.news.ui.today.view.compose.trendingtopics;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/**
 * Stateless accessor for the trending topics colors and dimensions, which are read from
 * composition locals; use INSTANCE.
 */
public final class TrendingTopicsTheme {
    public final TrendingTopicsColor getColor(Composer composer, int i) {
        // Start and end tracing are each guarded by the same check, so nothing is recorded when
        // tracing is off; keep the two paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(20705096, i, -1, "com.samsung.android.app.spage.news.ui.today.view.compose.trendingtopics.TrendingTopicsTheme.<get-color> (TrendingTopicsTheme.kt:64)");
        }
        // Reads the value from the nearest provider of the colors local in the calling
        // composition.
        TrendingTopicsColor trendingTopicsColor = (TrendingTopicsColor) composer.consume(TrendingTopicsThemeKt.getColorsLocal());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return trendingTopicsColor;
    }

    public final TrendingTopicsDimens getDimen(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1990134962, i, -1, "com.samsung.android.app.spage.news.ui.today.view.compose.trendingtopics.TrendingTopicsTheme.<get-dimen> (TrendingTopicsTheme.kt:69)");
        }
        TrendingTopicsDimens trendingTopicsDimens = (TrendingTopicsDimens) composer.consume(TrendingTopicsThemeKt.getDimensLocal());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return trendingTopicsDimens;
    }

    public static final TrendingTopicsTheme INSTANCE = new TrendingTopicsTheme();
}
