/*
 * Singleton that reads the poll color set and dimension set from the composition locals held by
 * PollThemeLocals, bracketing each read with a trace start and end while tracing is active. Both
 * getters need the current Composer, so they can only be called during composition.
 */
package com.samsung.android.app.spage.news.ui.poll;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class PollTheme {
   public static final PollTheme Instance = new PollTheme();

   public final PollColors getColor(Composer composer, int changed) {
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-487452660, changed, -1, "com.samsung.android.app.spage.news.ui.poll.PollTheme.<get-color> (PollTheme.kt:64)");
      }

      // The cast assumes the value consumed for this local is a PollColors; if something else was
      // provided, this throws ClassCastException.
      PollColors colors = (PollColors)composer.consume(PollThemeLocals.getLocalPollColor());
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return colors;
   }

   public final PollDimens getDimen(Composer composer, int changed) {
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-646772766, changed, -1, "com.samsung.android.app.spage.news.ui.poll.PollTheme.<get-dimen> (PollTheme.kt:69)");
      }

      // Same pattern as getColor, but for the dimension local; the cast to PollDimens has the same
      // requirement.
      PollDimens dimens = (PollDimens)composer.consume(PollThemeLocals.getLocalPollDimen());
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return dimens;
   }
}
