/*
 * Loads the news_gai_quick_poll_vote string and draws it through ScaleText with the same size
 * step, font family, weight, alignment, overflow value, style and trailing integers as
 * QuickPollMoreLabel, so only the text differs. It is wrapped as VoteLabelLambda in
 * QuickPollOptionListComposables under the key it passes to o_2.Q. Each label builds its own
 * TextStyle, so a style change here does not reach the other.
 */
package com.samsung.android.app.spage.news.ui.poll;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.j_2;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.w;

import com.samsung.android.app.spage.SpageStringIds;
import com.samsung.android.app.spage.news.ui.common.widget.TextSizes;
import com.samsung.android.app.spage.news.ui.compose.ScaleTextKt;
import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts;

import kotlin.e0;
import kotlin.jvm.functions.Function2;

public final class QuickPollVoteLabel implements Function2 {
   public static final QuickPollVoteLabel Instance = new QuickPollVoteLabel();

   public final void renderLabel(Composer composer, int changed) {
      // For example, changed = 6 masks to 2; when composer.h() is true as well, the method reduces
      // to composer.I().
      if ((changed & 3) == 2 && composer.h()) {
         composer.I();
      } else {
         if (o_2.H()) {
            o_2.Q(1622887965, changed, -1, "com.samsung.android.app.spage.news.ui.poll.ComposableSingletons$QuickPollOptionListKt.lambda-1.<anonymous> (QuickPollOptionList.kt:154)");
         }

         String text = j_2.c(SpageStringIds.news_gai_quick_poll_vote, composer, 0);
         FontFamily fontFamily = AppFonts.appFontFamily(FontFamily.b);
         FontWeight fontWeight = FontWeight.b.g();
         // A fresh placeholder TextStyle is passed to TextStyle.c with w.e(17) as the only
         // non-zero, non-null value, so the label's size depends on that single argument.
         TextStyle style = TextStyle.c(
            new TextStyle(
               0L,
               0L,
               null,
               null,
               null,
               null,
               null,
               0L,
               null,
               null,
               null,
               0L,
               null,
               null,
               null,
               0,
               0,
               0L,
               null,
               null,
               null,
               0,
               0,
               null,
               16777215,
               null
            ),
            0L,
            w.e(17),
            null,
            null,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777213,
            null
         );
         Modifier.a_2 modifier = Modifier.a_5;
         int textAlign = TextAlign.b.a();
         // The overflow value comes from o_2.a.b() and is passed in the thirteenth slot.
         int overflow = androidx.compose.ui.text.style.o_2.a.b();
         // Positions follow ScaleText's parameter list, with text first, the style eighteenth and
         // the composer nineteenth. The literal 1 in slot 15 and the three integers after the
         // composer match QuickPollMoreLabel, so both labels are drawn the same way.
         ScaleTextKt.ScaleText(text, TextSizes.Size.LARGE, modifier, 0L, 0L, null, fontWeight, fontFamily, 0L, null, TextAlign.h(textAlign), 0L, overflow, false, 1, 0, null, style, composer, 1573296, 24960, 109368);
         if (o_2.H()) {
            o_2.P();
         }
      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      renderLabel((Composer) composer, ((Number) changed).intValue());
      return e0.a;
   }
}
