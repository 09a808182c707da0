/*
 * Gives composables the poll history colors: getColor reads the color local through the composer,
 * so the result depends on which value is provided above the caller in the composition.
 */
package com.samsung.android.app.spage.news.ui.poll.pollhistory.view.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class PollHistoryTheme {
    public static final PollHistoryTheme INSTANCE = new PollHistoryTheme();

    public final PollHistoryColor getColor(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(759858380, changed, -1, "com.samsung.android.app.spage.news.ui.poll.pollhistory.view.compose.PollHistoryTheme.<get-color> (PollHistoryTheme.kt:51)");
        }
        // Must be called during composition with the caller's composer; the surrounding trace
        // calls only run while a composition trace is active.
        PollHistoryColor pollHistoryColor = composer.consume(PollHistoryThemeKtKt.getLocalPollHistoryColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return pollHistoryColor;
    }
}
