package com.samsung.android.app.spage.news.ui.widget.glance.theme;

import androidx.compose.ui.unit.h_2;
import androidx.glance.oneui.common.g_2;

import com.samsung.android.app.spage.DimenResourceIds;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class NewsGlanceCardConfigs {
   public final Lazy smallConfig;
   public final Lazy mediumConfig;
   public final Lazy largeConfig;

   /**
    * Each config is held as a Lazy value, so its create method runs only when its getter is first
    * read. Constructing the class builds nothing.
    */
   public NewsGlanceCardConfigs() {
      this.smallConfig = LazyKt.c(() -> createSmallConfig());
      this.mediumConfig = LazyKt.c(() -> createMediumConfig());
      this.largeConfig = LazyKt.c(() -> createLargeConfig());
   }

   /**
    * Large and medium pass the same 14 and 12 sizes. They differ only in the first argument (2
    * against 3) and in the dimen resources.
    */
   public static final GlanceCardConfig createLargeConfig() {
      // commonSize is passed in two places, so those two sizes always change together.
      float commonSize = 12;
      return new GlanceCardConfig(2, h_2.l(14), androidx.glance.text.e_2.b.d(),
            DimenResourceIds.news_glance_title_margin_bottom_large,
            DimenResourceIds.news_glance_card_logo_height_for_image, h_2.l(commonSize),
            DimenResourceIds.news_glance_logo_margin_bottom_for_image_large,
            DimenResourceIds.news_glance_logo_margin_bottom_for_text_large, h_2.l(commonSize),
            DimenResourceIds.news_glance_error_title_padding_horizontal_large,
            DimenResourceIds.news_glance_error_icon_size_large,
            DimenResourceIds.news_glance_error_icon_margin_bottom_large, null);
   }

   public static final GlanceCardConfig createMediumConfig() {
      float commonSize = 12;
      return new GlanceCardConfig(3, h_2.l(14), androidx.glance.text.e_2.b.d(),
            DimenResourceIds.news_glance_title_margin_bottom_medium,
            DimenResourceIds.news_glance_card_logo_height_for_image, h_2.l(commonSize),
            DimenResourceIds.news_glance_logo_margin_bottom_for_image_medium,
            DimenResourceIds.news_glance_logo_margin_bottom_for_text_medium, h_2.l(commonSize),
            DimenResourceIds.news_glance_error_title_padding_horizontal_medium,
            DimenResourceIds.news_glance_error_icon_size_medium,
            DimenResourceIds.news_glance_error_icon_margin_bottom_medium, null);
   }

   /**
    * Small passes 12 and 10 where the other sizes pass 14 and 12. Its first argument, 2, matches
    * large.
    */
   public static final GlanceCardConfig createSmallConfig() {
      float commonSize = 10;
      return new GlanceCardConfig(2, h_2.l(12), androidx.glance.text.e_2.b.d(),
            DimenResourceIds.news_glance_title_margin_bottom_small,
            DimenResourceIds.news_glance_card_logo_height_for_image, h_2.l(commonSize),
            DimenResourceIds.news_glance_logo_margin_bottom_for_image_small,
            DimenResourceIds.news_glance_logo_margin_bottom_for_text_small, h_2.l(commonSize),
            DimenResourceIds.news_glance_error_title_padding_horizontal_small,
            DimenResourceIds.news_glance_error_icon_size_small,
            DimenResourceIds.news_glance_error_icon_margin_bottom_small, null);
   }

   // Two size types share the small config, one maps to medium, everything else is large.
   public final GlanceCardConfig getConfigForTheme(int size) {
      // The two small types are tested first, so a size that matched both small and medium would
      // get the small config.
      g_2.a_2 sizes = g_2.b;
      return !g_2.o(size, sizes.h()) && !g_2.o(size, sizes.k()) ? (g_2.o(size, sizes.g()) ? this.getMediumConfig() : this.getLargeConfig()) : this.getSmallConfig();
   }

   public final GlanceCardConfig getLargeConfig() {
      // The cast always succeeds because the Lazy only ever holds the result of createLargeConfig.
      return (GlanceCardConfig)this.largeConfig.getValue();
   }

   public final GlanceCardConfig getMediumConfig() {
      return (GlanceCardConfig)this.mediumConfig.getValue();
   }

   public final GlanceCardConfig getSmallConfig() {
      return (GlanceCardConfig)this.smallConfig.getValue();
   }
}
