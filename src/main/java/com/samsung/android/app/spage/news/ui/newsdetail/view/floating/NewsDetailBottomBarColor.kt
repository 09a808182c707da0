/*
 * Colors for the news detail bottom bar: icon tint and follow button colors.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view.floating

import androidx.compose.ui.graphics.Color

data class NewsDetailBottomBarColor(
    val iconTintColor: Color,
    val followButtonBg: Color,
    val followTextColor: Color,
)
