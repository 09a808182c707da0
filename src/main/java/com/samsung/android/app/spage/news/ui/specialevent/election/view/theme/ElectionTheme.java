/*
 * Gives composables one entry point to the election theme: color, dimensions and typography are
 * each read from the matching local held by ElectionColors, ElectionDimens and ElectionTypography.
 * Each getter follows the same order: open a replace group on the composer, start a trace event if
 * tracing is on, consume the local, end the trace, close the group. It then returns the consumed
 * value cast to its theme type, so every getter must be called during composition with the
 * caller's composer.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ElectionTheme {
    public static final ElectionTheme INSTANCE = new ElectionTheme();

    public final ElectionThemeColor getColor(Composer composer, int changed) {
        // The start and end group calls must stay paired under this same key; returning or
        // throwing between them would leave the composer's group structure unbalanced.
        composer.startReplaceGroup(-1697473284);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1697473284, changed, -1, "com.samsung.android.app.spage.news.ui.specialevent.election.view.theme.ElectionTheme.<get-color> (ElectionTheme.kt:67)");
        }
        // The cast assumes that whatever was provided for this local is an ElectionThemeColor; any
        // other value throws here, before endReplaceGroup runs.
        ElectionThemeColor electionThemeColor = (ElectionThemeColor) composer.consume(ElectionColors.getLocalColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return electionThemeColor;
    }

    public final ElectionThemeDimen getDimen(Composer composer, int changed) {
        // Same pattern and pairing rule as getColor, under its own group key.
        composer.startReplaceGroup(382610734);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(382610734, changed, -1, "com.samsung.android.app.spage.news.ui.specialevent.election.view.theme.ElectionTheme.<get-dimen> (ElectionTheme.kt:63)");
        }
        ElectionThemeDimen electionThemeDimen = (ElectionThemeDimen) composer.consume(ElectionDimens.getLocalDimens());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return electionThemeDimen;
    }

    public final ElectionThemeTypography getTypography(Composer composer, int changed) {
        // Same sequence again, reading the typography local instead.
        composer.startReplaceGroup(1215027520);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1215027520, changed, -1, "com.samsung.android.app.spage.news.ui.specialevent.election.view.theme.ElectionTheme.<get-typography> (ElectionTheme.kt:70)");
        }
        ElectionThemeTypography electionThemeTypography = (ElectionThemeTypography) composer.consume(ElectionTypography.getLocalTypography());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return electionThemeTypography;
    }
}
