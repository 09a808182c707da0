package com.samsung.android.app.spage.news.ui.widget.glance.theme

import androidx.compose.ui.unit.dp
import androidx.glance.oneui.common.SpanDefaults
import androidx.glance.text.FontWeight
import com.samsung.android.app.spage.DimenResourceIds

/**
 * Each config is built on first read of its property, so constructing the class builds nothing.
 */
internal class NewsGlanceCardConfigs {
    val smallConfig by lazy { createSmallConfig() }
    val mediumConfig by lazy { createMediumConfig() }
    val largeConfig by lazy { createLargeConfig() }

    // Two size types share the small config, one maps to medium, everything else is large.
    fun getConfigForTheme(size: SpanDefaults): GlanceCardConfig =
        // The two small types are tested first.
        if (size.isSpan(SpanDefaults.spanSmall) || size.isSpan(SpanDefaults.spanLarge)) {
            smallConfig
        } else if (size.isSpan(SpanDefaults.spanMedium)) {
            mediumConfig
        } else {
            largeConfig
        }

    companion object {
        /**
         * Large and medium pass the same 14 and 12 sizes. They differ only in the first argument (2
         * against 3) and in the dimen resources.
         */
        fun createLargeConfig(): GlanceCardConfig {
            // commonSize is passed in two places, so those two sizes always change together.
            val commonSize = 12.dp
            return GlanceCardConfig(
                2, 14.dp, FontWeight.Medium,
                DimenResourceIds.news_glance_title_margin_bottom_large,
                DimenResourceIds.news_glance_card_logo_height_for_image, commonSize,
                DimenResourceIds.news_glance_logo_margin_bottom_for_image_large,
                DimenResourceIds.news_glance_logo_margin_bottom_for_text_large, commonSize,
                DimenResourceIds.news_glance_error_title_padding_horizontal_large,
                DimenResourceIds.news_glance_error_icon_size_large,
                DimenResourceIds.news_glance_error_icon_margin_bottom_large,
            )
        }

        fun createMediumConfig(): GlanceCardConfig {
            val commonSize = 12.dp
            return GlanceCardConfig(
                3, 14.dp, FontWeight.Medium,
                DimenResourceIds.news_glance_title_margin_bottom_medium,
                DimenResourceIds.news_glance_card_logo_height_for_image, commonSize,
                DimenResourceIds.news_glance_logo_margin_bottom_for_image_medium,
                DimenResourceIds.news_glance_logo_margin_bottom_for_text_medium, commonSize,
                DimenResourceIds.news_glance_error_title_padding_horizontal_medium,
                DimenResourceIds.news_glance_error_icon_size_medium,
                DimenResourceIds.news_glance_error_icon_margin_bottom_medium,
            )
        }

        /**
         * Small passes 12 and 10 where the other sizes pass 14 and 12. Its first argument, 2,
         * matches large.
         */
        fun createSmallConfig(): GlanceCardConfig {
            val commonSize = 10.dp
            return GlanceCardConfig(
                2, 12.dp, FontWeight.Medium,
                DimenResourceIds.news_glance_title_margin_bottom_small,
                DimenResourceIds.news_glance_card_logo_height_for_image, commonSize,
                DimenResourceIds.news_glance_logo_margin_bottom_for_image_small,
                DimenResourceIds.news_glance_logo_margin_bottom_for_text_small, commonSize,
                DimenResourceIds.news_glance_error_title_padding_horizontal_small,
                DimenResourceIds.news_glance_error_icon_size_small,
                DimenResourceIds.news_glance_error_icon_margin_bottom_small,
            )
        }
    }
}
