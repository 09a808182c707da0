package com.samsung.android.app.spage.news.ui.today.view.compose.trendingtopics

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The trending topics card's sizes. The defaults are the compact (phone) set; the medium and
 * expanded sets in TrendingTopicsThemeKt give the sizes that change with the screen width.
 */
data class TrendingTopicsDimens(
    val cardMarginHorizontal: Dp = 16.dp,
    val sectionMarginTop1: Dp = 16.dp,
    val sectionMarginTop2: Dp = 0.dp,
    val sectionMarginBottom: Dp = 0.dp,
    val cardPaddingTop: Dp = 0.dp,
    val cardPaddingBottom: Dp = 0.dp,
    val listContentPaddingHorizontal: Dp = 16.dp,
    val cardSize: Dp = 156.dp,
    val badgeSize: Dp = 128.dp,
    val headMarginTop: Dp = 12.dp,
    val headContentGap: Dp = 8.dp,
    val titleMarginHorizontal: Dp = 16.dp,
    val titleMarginTop: Dp = 16.dp,
    val relatedPeekRowHeight: Dp = 78.dp,
    val relatedFirstPeekVerticalPadding: Dp = 6.5.dp,
    val relatedPeekVerticalPadding: Dp = 8.dp,
    val relatedThumbnailSize: Dp = 52.dp,
    val moreOnThisTopicHeight: Dp = 48.dp,
    val moreOnThisTopicIconSize: Dp = 24.dp,
    val titleMinHeight: Dp = 48.dp,
    val titlePaddingHorizontal: Dp = 16.dp,
    val indicatorTopPadding: Dp = 12.dp,
    val indicatorBottomPadding: Dp = 16.dp,
    val horizontalPadding: Dp = 16.dp,
    val pagerTopPadding: Dp = 12.dp,
    val newsHorizontalPadding: Dp = 16.dp,
    val descriptionSpacing: Dp = 4.dp,
    val summaryBottomPadding: Dp = 12.dp,
    val titleBottomPadding: Dp = 8.dp,
    val titleEndPadding: Dp = 16.dp,
    val titleStartPadding: Dp = 16.dp,
    val newsTopSpacing: Dp = 8.dp,
)
