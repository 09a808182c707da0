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

    val iconSize: Dp = 24.dp,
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
    // The names below are those the templates read; each keeps one value for every window size
    // unless TemplateDimensDefaults gives it another.
    val horizontalPadding: Dp = outerPadding,
    val contentHorizontalPadding: Dp = horizontalPadding,
    val headerHorizontalPadding: Dp = horizontalPadding,
    val outsideMargin: Dp = horizontalPadding,
    val pagePadding: Dp = horizontalPadding,
    val ga06: Dp = horizontalPadding,
    val gap: Dp = 8.dp,
    val spacing: Dp = 8.dp,
    val verticalSpacing: Dp = 8.dp,
    val spacerHeight: Dp = 8.dp,
    val adContentSpacing: Dp = 8.dp,
    val cardSpacing: Dp = itemSpacing,
    val gridSpacing: Dp = itemSpacing,
    val pageSpacing: Dp = itemSpacing,
    val tileCardsSpacing: Dp = itemSpacing,
    val rowMargin: Dp = itemSpacing,
    val verticalPadding: Dp = 12.dp,
    val headerVerticalPadding: Dp = 12.dp,
    val topPadding: Dp = 12.dp,
    val soft_padding_12: Dp = 12.dp,
    val padding: Dp = 16.dp,
    val contentPadding: Dp = 16.dp,
    val cardContentPadding: Dp = 16.dp,
    val cardPadding: Dp = 16.dp,
    val startPadding: Dp = 24.dp,
    val contentBottomPadding: Dp = 16.dp,
    val content_20: Dp = 20.dp,
    val textVerticalPadding: Dp = 4.dp,
    val textVerticalInset: Dp = 2.dp,
    val sectionBottomPadding: Dp = 24.dp,
    val sectionBottomPaddingLarge: Dp = 40.dp,
    val sectionHeaderTopPadding: Dp = 24.dp,
    val headerMinHeight: Dp = 56.dp,
    val minTextHeight: Dp = 40.dp,
    val infoHeight: Dp = 24.dp,
    val infoRowHeight: Dp = 24.dp,
    val textMaxSize: Dp = 160.dp,
    val publisherLogoHeight: Dp = 16.dp,
    val menuIconSize: Dp = 24.dp,
    val moreIconPadding: Dp = 8.dp,
    val thumbsUpIconSpacing: Dp = 24.dp,
    val thumbsUpIconPadding: Dp = 3.dp,
    val thumbnailSize: Dp = 80.dp,
    val cardImageWidth: Dp = 120.dp,
    val cardImageHeight: Dp = 80.dp,
    val cardImagePadding: Dp = 12.dp,
    val newsCardRadius: Dp = cardCornerRadius,
    val titleMaxLinesWide: Int = titleMaxLines,
    val tileTitleMaxLines: Int = 3,
    val cardTitleMaxLines: Int = 3,
)
