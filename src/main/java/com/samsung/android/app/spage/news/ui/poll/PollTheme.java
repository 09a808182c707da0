package com.samsung.android.app.spage.news.ui.poll;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

public final class PollTheme {
   public static final PollTheme Instance = new PollTheme();

   public final PollColors getColor(Composer composer, int changed) {
      if (o_2.H()) {
         o_2.Q(-487452660, changed, -1, "com.samsung.android.app.spage.news.ui.poll.PollTheme.<get-color> (PollTheme.kt:64)");
      }

      // This is an unchecked cast. A value that is not a PollColors throws ClassCastException,
      // while null passes through.
      PollColors colors = (PollColors)composer.m(PollThemeLocals.getLocalPollColor());
      if (o_2.H()) {
         o_2.P();
      }

      return colors;
   }

   public final PollDimens getDimen(Composer composer, int changed) {
      if (o_2.H()) {
         o_2.Q(-646772766, changed, -1, "com.samsung.android.app.spage.news.ui.poll.PollTheme.<get-dimen> (PollTheme.kt:69)");
      }

      // The same rule applies here: a non-PollDimens value throws ClassCastException.
      PollDimens dimens = (PollDimens)composer.m(PollThemeLocals.getLocalPollDimen());
      if (o_2.H()) {
         o_2.P();
      }

      return dimens;
   }
}
