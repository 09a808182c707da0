/*
 * Holds the sizing values that the news glance card views read for the title, logo and error
 * content; NewsGlanceCardTheme supplies one instance to the card.
 */
package com.samsung.android.app.spage.news.ui.widget.glance.theme

import androidx.compose.ui.unit.Dp
import androidx.glance.text.FontWeight

internal data class GlanceCardConfig(
    val titleMaxLines: Int,
    val titleTextSize: Dp,
    val titleFontWeight: FontWeight,
    val titleMarginBottom: Int,

    val logoHeight: Int,
    val logoTextSize: Dp,
    val logoBottomForImage: Int,
    val logoBottomForText: Int,

    val errorTitleSize: Dp,
    val errorTitlePaddingHorizontal: Int,
    val errorIconSize: Int,
    val errorIconMarginBottom: Int,
)
