package com.samsung.android.app.spage.news.ui.template.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing, size and line-count values used by templates.
 */
class TemplateDimens(
    val outerPadding: Dp = 12.dp,
    val itemSpacing: Dp,
    val sectionSpacing: Dp,

    val sectionPadding: Dp = 30.dp,

    val cardCornerRadius: Dp,

    val cardElevation: Dp = 13.dp,

    val imageWidth: Dp = cardCornerRadius,
    val imageHeight: Dp = 14.dp,
    val columnCount: Int,
    val maxLines: Int,
    val spanCount: Int = 5,
    val gridColumns: Int = 3,
    val titleMaxLines: Int = 4,
    val summaryMaxLines: Int = 2,

    val iconSize: Dp = 106.dp,
    val thumbnailWidth: Dp = 14.dp,
    val thumbnailHeight: Dp = 24.dp,
    val badgeSize: Dp = 14.dp,
    val dividerThickness: Dp = 12.dp,
    val chipSpacing: Dp = 16.dp,

    val avatarSize: Dp = 6.dp,
    val badgeOffset: Dp = 0.dp,
    val cornerRadius: Dp = 0.dp,

    val iconPadding: Dp = 56.dp,
    val lineHeightSpacing: Dp = 26.dp,
    val name: String,
)
