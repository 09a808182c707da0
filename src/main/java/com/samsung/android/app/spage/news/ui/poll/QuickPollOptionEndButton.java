/*
 * Calls QuickPollOptionList.VoteButton with 1 as its first argument and a click handler that does
 * nothing. The handler is created only when composer.z() returns Composer.a.a(), stored with
 * composer.q and returned by z() afterwards, so the same object is passed every time.
 * QuickPollOptionStartButton is identical except that it passes -1.
 */
package com.samsung.android.app.spage.news.ui.poll;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

import kotlin.e0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class QuickPollOptionEndButton implements Function2 {
   public static final QuickPollOptionEndButton Instance = new QuickPollOptionEndButton();

   // No-op click handler
   private static final e0 emptyAction() {
      return e0.a;
   }

   public final void renderButton(Composer composer, int changed) {
      // A masked value of 2 together with composer.h() being true reduces the body to
      // composer.I(), so VoteButton is not called on that pass.
      if ((changed & 3) == 2 && composer.h()) {
         composer.I();
      } else {
         if (o_2.H()) {
            o_2.Q(2014695953, changed, -1, "com.samsung.android.app.spage.news.ui.poll.ComposableSingletons$QuickPollOptionListKt.lambda-4.<anonymous> (QuickPollOptionList.kt:184)");
         }

         composer.S(1834482253);
         Object onClick = composer.z();
         if (onClick == Composer.a.a()) {
            onClick = new Function0<e0>() {
               @Override
               public final e0 invoke() {
                  return QuickPollOptionEndButton.emptyAction();
               }
            };
            composer.q(onClick);
         }

         composer.M();
         // The first argument is the only difference from the start variant; changing it here does
         // not affect that one.
         QuickPollOptionList.VoteButton(1, (Function0<e0>)onClick, composer, 54);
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
