/*
 * Passes PollTheme's background color and the cached OptionEndButtonLambda to c1.a, so the
 * VoteButton(1) renderer appears as that call's content. The button lambda is read from
 * QuickPollOptionListComposables on every pass that is not skipped, so the surface and the list
 * share one instance.
 */
package com.samsung.android.app.spage.news.ui.poll;

import androidx.compose.material3.c1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

import kotlin.e0;
import kotlin.jvm.functions.Function2;

public final class QuickPollOptionEndSurface implements Function2 {
   public static final QuickPollOptionEndSurface Instance = new QuickPollOptionEndSurface();

   public final void renderSurface(Composer composer, int changed) {
      // When the masked flags equal 2 and composer.h() is true, only composer.I() runs; otherwise
      // c1.a is called again and the theme color is read again.
      if ((changed & 3) == 2 && composer.h()) {
         composer.I();
      } else {
         if (o_2.H()) {
            o_2.Q(1368612684, changed, -1, "com.samsung.android.app.spage.news.ui.poll.ComposableSingletons$QuickPollOptionListKt.lambda-5.<anonymous> (QuickPollOptionList.kt:183)");
         }

         // Slot order matters: the background color goes third and the content lambda eighth, with
         // placeholders elsewhere.
         c1.a(
            null,
            null,
            PollTheme.Instance.getColor(composer, 6).getBackground(),
            0L,
            0.0F,
            0.0F,
            null,
            QuickPollOptionListComposables.Instance.getOptionEndButtonLambda(),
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
