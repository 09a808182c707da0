/*
 * Loads the news_gai_quick_poll_view_result string and draws it through ScaleText using the app
 * font family, the FontWeight.b.g() weight, the TextAlign.b.a() alignment and a style built from
 * w.e(17). Unlike QuickPollMoreLabel and QuickPollVoteLabel, it leaves the size-step, modifier and
 * overflow slots as null or 0 and passes different trailing integers. It is wrapped as
 * ViewResultLambda in QuickPollBodyCollapsedComposables under the key it passes to o_2.Q.
 */
package com.samsung.android.app.spage.news.ui.poll;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;
import androidx.compose.ui.res.j_2;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.w;

import com.samsung.android.app.spage.SpageStringIds;
import com.samsung.android.app.spage.news.ui.compose.ScaleTextKt;
import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts;

import kotlin.e0;
import kotlin.jvm.functions.Function2;

public final class QuickPollViewResultLabel implements Function2 {
   public static final QuickPollViewResultLabel Instance = new QuickPollViewResultLabel();

   public final void renderLabel(Composer composer, int changed) {
      // When the masked flags equal 2 and composer.h() is true, only composer.I() is called and
      // neither the string nor the style is rebuilt.
      if ((changed & 3) == 2 && composer.h()) {
         composer.I();
      } else {
         if (o_2.H()) {
            o_2.Q(-720263420, changed, -1, "com.samsung.android.app.spage.news.ui.poll.ComposableSingletons$QuickPollBodyCollapsedKt.lambda-1.<anonymous> (QuickPollBodyCollapsed.kt:114)");
         }

         // The string is looked up through the composer, so it must be called during composition
         // like the rest of this method.
         String text = j_2.c(SpageStringIds.news_gai_quick_poll_view_result, composer, 0);
         FontFamily fontFamily = AppFonts.appFontFamily(FontFamily.b);
         FontWeight fontWeight = FontWeight.b.g();
         int textAlign = TextAlign.b.a();
         // All arguments are positional. The style is built inline as the eighteenth argument,
         // from an all-placeholder TextStyle passed with w.e(17) to TextStyle.c. Slot 15 gets 0
         // here, where the other two labels pass 1, and the three integers after the composer also
         // differ from theirs.
         ScaleTextKt.ScaleText(
            text,
            null,
            null,
            0L,
            0L,
            null,
            fontWeight,
            fontFamily,
            0L,
            null,
            TextAlign.h(textAlign),
            0L,
            0,
            false,
            0,
            0,
            null,
            TextStyle.c(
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
            ),
            composer,
            1572864,
            0,
            129854
         );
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
