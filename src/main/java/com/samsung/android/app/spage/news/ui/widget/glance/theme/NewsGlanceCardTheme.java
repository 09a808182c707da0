package com.samsung.android.app.spage.news.ui.widget.glance.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class NewsGlanceCardTheme {
   public static final NewsGlanceCardTheme INSTANCE = new NewsGlanceCardTheme();

   /**
    * Reads the value of NewsGlanceCardTheme2.getLocalGlanceCardConfig() through the composer. The
    * cast throws if that value is not a GlanceCardConfig.
    */
   public final GlanceCardConfig getConfig(Composer $composer, int $changed) {
      if (ComposerKt.H()) {
         ComposerKt.Q(1276314688, $changed, -1, "com.samsung.android.app.spage.news.ui.widget.glance.theme.NewsGlanceCardTheme.<get-config> (NewsGlanceCardTheme.kt:60)");
      }

      GlanceCardConfig config = (GlanceCardConfig)$composer.m(NewsGlanceCardTheme2.getLocalGlanceCardConfig());
      if (ComposerKt.H()) {
         ComposerKt.P();
      }

      return config;
   }
}
