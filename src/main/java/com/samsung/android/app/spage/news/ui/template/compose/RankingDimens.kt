/*
 * Bundles default dp spacing for ranking counts, cards and flags; only countSpace is var, so it
 * can change after construction.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class RankingDimens(
    var countSpace: Dp = 20.dp,
    val cardSidePadding: Dp = 10.dp,
    val cardTopPadding: Dp = 20.dp,
    val flagPaddingStart: Dp = 12.dp,
    val innerSidePadding: Dp = 10.dp,
)
