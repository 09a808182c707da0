/*
 * Calls QuickPollMoreOnThisTopic.moreOnThisTopicButtonAlias with a click handler that does
 * nothing. The handler is stored through the composer on the first pass, so every later pass hands
 * over the same object. This renderer is wrapped as MoreButtonLambda and drawn inside
 * QuickPollMoreSurface.
 */
package com.samsung.android.app.spage.news.ui.poll;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;

import kotlin.e0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class QuickPollMoreButton implements Function2 {
   public static final QuickPollMoreButton Instance = new QuickPollMoreButton();

   // No-op click handler
   private static final e0 emptyAction() {
      return e0.a;
   }

   public final void renderButton(Composer composer, int changed) {
      // Only when the low two bits of changed equal 2 and composer.h() is true does the body
      // reduce to composer.I(); for example, changed = 2 or 6 qualifies.
      if ((changed & 3) == 2 && composer.h()) {
         composer.I();
      } else {
         if (o_2.H()) {
            o_2.Q(1555463362, changed, -1, "com.samsung.android.app.spage.news.ui.poll.ComposableSingletons$QuickPollMoreOnThisTopicB2Kt.lambda-2.<anonymous> (QuickPollMoreOnThisTopicB2.kt:119)");
         }

         composer.S(-2105566375);
         // A lambda is created only when z() matches Composer.a.a(), so its identity stays the
         // same across recompositions.
         Object onClick = composer.z();
         if (onClick == Composer.a.a()) {
            onClick = new Function0<e0>() {
               @Override
               public final e0 invoke() {
                  return QuickPollMoreButton.emptyAction();
               }
            };
            composer.q(onClick);
         }

         composer.M();
         QuickPollMoreOnThisTopic.moreOnThisTopicButtonAlias((Function0)onClick, composer, 6);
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
