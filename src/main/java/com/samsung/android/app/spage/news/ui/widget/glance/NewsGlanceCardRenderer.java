package com.samsung.android.app.spage.news.ui.widget.glance;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.glance.i_2;

import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetErrorItem;
import com.samsung.android.app.spage.news.ui.widget.glance.view.NewsGlanceCommonKt;

import java.util.List;

public interface NewsGlanceCardRenderer {
   void renderBackground(Composer composer, int changed);

   void renderContent(NewsWidgetErrorItem errorItem, Composer composer, int changed);

   void renderFooter(Composer composer, int changed);

   void renderItems(List items, Composer composer, int changed);

   void renderPreview(NewsGlanceCardPreviewData previewData, Composer composer, int changed);

   abstract class DefaultImpls {
      /**
       * Chooses the Context source according to isGlance. Both branches cast the read value to
       * Context. Each S call is paired with an M call on every path, so adding an early return
       * between them would break the pairing.
       */
      public static Context getGlanceContext(NewsGlanceCardRenderer renderer, Composer $composer, int $changed) {
         $composer.S(891132500);
         if (ComposerKt.H()) {
            ComposerKt.Q(891132500, $changed, -1, "com.samsung.android.app.spage.news.ui.widget.glance.NewsGlanceCard.getContext (NewsGlanceCard.kt:42)");
         }

         Context context;
         if (NewsGlanceCommonKt.isGlance($composer, 0)) {
            $composer.S(-9765746);
            context = (Context)$composer.m(i_2.b());
            $composer.M();
         } else {
            $composer.S(-9715247);
            context = (Context)$composer.m(AndroidCompositionLocals_androidKt.g());
            $composer.M();
         }

         if (ComposerKt.H()) {
            ComposerKt.P();
         }

         $composer.M();
         return context;
      }
   }
}
