/*
 * Calls QuickPollOptionList.VoteButton with -1 as its first argument and a click handler that does
 * nothing. The handler is stored through composer.q the first time z() returns Composer.a.a(), and
 * later passes reuse it. It differs from QuickPollOptionEndButton only in that argument.
 */
package com.samsung.android.app.spage.news.ui.poll;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

import kotlin.e0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class QuickPollOptionStartButton implements Function2 {
   public static final QuickPollOptionStartButton Instance = new QuickPollOptionStartButton();

   // No-op click handler
   private static final e0 emptyAction() {
      return e0.a;
   }

   public final void renderButton(Composer composer, int changed) {
      // With changed = 2 or 6 the masked value is 2, so when composer.h() is true only
      // composer.I() runs.
      if ((changed & 3) == 2 && composer.h()) {
         composer.I();
      } else {
         if (o_2.H()) {
            o_2.Q(-967138496, changed, -1, "com.samsung.android.app.spage.news.ui.poll.ComposableSingletons$QuickPollOptionListKt.lambda-2.<anonymous> (QuickPollOptionList.kt:174)");
         }

         composer.S(-1180627829);
         Object onClick = composer.z();
         if (onClick == Composer.a.a()) {
            onClick = new Function0<e0>() {
               @Override
               public final e0 invoke() {
                  return QuickPollOptionStartButton.emptyAction();
               }
            };
            composer.q(onClick);
         }

         composer.M();
         // The -1 selects the start-side VoteButton variant; the end button passes 1 through the
         // same call.
         QuickPollOptionList.VoteButton(-1, (Function0<e0>)onClick, composer, 54);
         if (o_2.H()) {
            o_2.P();
         }
      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      renderButton((Composer) composer, ((Number) changed).intValue());
      return e0.a;
   }
}
