/*
 * Builds a modifier for the collapsed poll body and passes it, with a click handler that does
 * nothing, to QuickPollBodyCollapsed. The modifier adds the template's horizontal padding, clips
 * to the poll corner radius and paints a vertical gradient made from three poll colors. The invoke
 * method unboxes the change flags, and the click lambda is created once and reused.
 */
package com.samsung.android.app.spage.news.ui.poll;

import androidx.compose.foundation.e_2;
import androidx.compose.foundation.layout.o0;
import androidx.compose.foundation.shape.g_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.i1;
import androidx.compose.ui.graphics.s1;

import com.samsung.android.app.spage.news.ui.template.theme.TemplateThemeKt;

import kotlin.e0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class QuickPollBodyCollapsedContent implements Function2 {
   public static final QuickPollBodyCollapsedContent Instance = new QuickPollBodyCollapsedContent();

   // No-op click handler
   private static final e0 emptyAction() {
      return e0.a;
   }

   public final void renderContent(Composer composer, int changed) {
      // Masking with 3 keeps the low two bits: changed = 6 gives 2, so only composer.I() runs when
      // composer.h() is true, while changed = 5 gives 1 and takes the full path.
      if ((changed & 3) == 2 && composer.h()) {
         composer.I();
      } else {
         if (o_2.H()) {
            o_2.Q(-641936496, changed, -1, "com.samsung.android.app.spage.news.ui.poll.ComposableSingletons$QuickPollBodyCollapsedKt.lambda-2.<anonymous> (QuickPollBodyCollapsed.kt:132)");
         }

         var modifier = o0.k(Modifier.a_5, TemplateThemeKt.getTemplateDimens(composer, 0).getHorizontalPadding(), 0.0F, 2, null);
         PollTheme theme = PollTheme.Instance;
         var clipped = androidx.compose.ui.draw.f_2.a(modifier, g_2.c(theme.getDimen(composer, 6).getCornerRadius()));
         i1.a_2 brushFactory = i1.b;
         // The stops run top color, background, bottom color in that order, and each theme read
         // passes 6 as its change flag.
         final s1[] colors = new s1[]{s1.l(theme.getColor(composer, 6).getGradientTop()), s1.l(theme.getColor(composer, 6).getBackground()), s1.l(theme.getColor(composer, 6).getGradientBottom())};
         // Vertical gradient running from the top edge down without a bottom bound
         modifier = e_2.b(clipped, i1.a_2.e(brushFactory, kotlin.collections.u.n(colors), androidx.compose.ui.geometry.g_2.b.c(), androidx.compose.ui.geometry.h_2.a(0.0F, Float.POSITIVE_INFINITY), 0, 8, null), null, 0.0F, 6, null);
         composer.S(-1746774351);
         // A new lambda is built and stored with composer.q only when z() returns Composer.a.a();
         // later passes get the stored object back, so QuickPollBodyCollapsed receives the same
         // handler each time.
         Object onClick = composer.z();
         if (onClick == Composer.a.a()) {
            onClick = new Function0<e0>() {
               @Override
               public final e0 invoke() {
                  return QuickPollBodyCollapsedContent.emptyAction();
               }
            };
            composer.q(onClick);
         }
         composer.M();
         QuickPollBodyCollapsedKt.QuickPollBodyCollapsed(modifier, (Function0<e0>)onClick, composer, 48, 0);
         if (o_2.H()) {
            o_2.P();
         }
      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      renderContent((Composer) composer, ((Number) changed).intValue());
      return e0.a;
   }
}
