/*
 * Groups the sizes used by the following cover screen: the section header, the item cards with
 * their check mark, the next button and the footer.
 */
package com.samsung.android.app.spage.news.ui.following.cover.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

/**
 * Only sectionPaddingTop, itemInnerPadding and itemBottomPadding lack defaults, so every
 * construction must pass them. nextTextSize is a Dp that NextButton turns into text size with
 * toSp.
 */
data class FollowingCoverDimen(
    val sectionPaddingHorizontal: Dp = 20.dp,
    val sectionPaddingTop: Dp,
    val sectionPaddingBottom: Dp = 12.dp,
    val sectionTitleSize: Dp = 25.dp,
    val sectionSummarySize: Dp = 14.dp,
    val itemMaxWidth: Dp = 136.dp,
    val itemMinSidePadding: Dp = 11.dp,
    val itemInnerPadding: Dp,
    val itemBottomPadding: Dp,
    val itemImageRadius: Dp = 12.dp,
    val itemTitlePaddingHorizontal: Dp = 8.dp,
    val itemTitlePaddingBottom: Dp = 13.dp,
    val itemTitleTextSize: TextUnit = 13.sp,
    val itemCheckSize: Dp = 36.dp,
    val itemCheckPadding: Dp = 6.dp,
    val nextWidth: Dp = 296.dp,
    val nextHeight: Dp = 44.dp,
    val nextPaddingBottom: Dp = 24.dp,
    val nextRadius: Dp = 22.dp,
    val nextTextSize: Dp = 17.dp,
    val footerHeight: Dp = 92.dp,
)
