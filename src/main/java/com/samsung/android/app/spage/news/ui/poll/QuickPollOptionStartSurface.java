/*
 * Passes PollTheme's background color and the cached OptionStartButtonLambda to c1.a, so the
 * VoteButton(-1) renderer becomes that call's content. The lambda comes from
 * QuickPollOptionListComposables on every pass that is not skipped, keeping one shared instance.
 */
package com.samsung.android.app.spage.news.ui.poll;

import androidx.compose.material3.c1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

import kotlin.e0;
import kotlin.jvm.functions.Function2;

public final class QuickPollOptionStartSurface implements Function2 {
   public static final QuickPollOptionStartSurface Instance = new QuickPollOptionStartSurface();

   public final void renderSurface(Composer composer, int changed) {
      // A masked value of 2 with composer.h() true skips straight to composer.I(); any other flag
      // combination reads the theme color again and calls c1.a.
      if ((changed & 3) == 2 && composer.h()) {
         composer.I();
      } else {
         if (o_2.H()) {
            o_2.Q(1609615397, changed, -1, "com.samsung.android.app.spage.news.ui.poll.ComposableSingletons$QuickPollOptionListKt.lambda-3.<anonymous> (QuickPollOptionList.kt:173)");
         }

         // The content lambda must stay in the eighth slot and the color in the third; the
         // surrounding placeholders keep those positions fixed.
         c1.a(
            null,
            null,
            PollTheme.Instance.getColor(composer, 6).getBackground(),
            0L,
            0.0F,
            0.0F,
            null,
            QuickPollOptionListComposables.Instance.getOptionStartButtonLambda(),
            composer,
            12582912,
            123
         );
         if (o_2.H()) {
            o_2.P();
         }
      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      renderSurface((Composer) composer, ((Number) changed).intValue());
      return e0.a;
   }
}
