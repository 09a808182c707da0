/*
 * Picks the sizes and colors that the trending-topics composables read, and publishes them to the
 * subtree through composition locals. TrendingTopicsTheme selects a color set from the system
 * dark-mode flag and a dimension set from the screen width in dp. It then provides both values
 * along with the ripple and indication settings. Content outside this wrapper falls back to the
 * compact dimensions and light colors.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.trendingtopics

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.foundation.LocalIndication
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.ui.compose.theme.rippleOrIndication
import com.samsung.android.app.spage.news.ui.compose.theme.seslRippleConfiguration

/**
 * The compact set passes no arguments, so every field takes the TrendingTopicsDimens default
 * values.
 */
private val CompactDimens = TrendingTopicsDimens()
/**
 * Used when the screen is at least 480dp and under 960dp wide. It differs from the expanded set
 * mainly in the card, badge and title sizes.
 */
private val MediumDimens = TrendingTopicsDimens(
    cardMarginHorizontal = 24.dp,
    sectionMarginTop1 = 20.dp,
    sectionMarginTop2 = 0.dp,
    sectionMarginBottom = 0.dp,
    cardPaddingTop = 0.dp,
    cardPaddingBottom = 0.dp,
    listContentPaddingHorizontal = 24.dp,
    cardSize = 187.dp,
    badgeSize = 156.dp,
    headMarginTop = 12.dp,
    headContentGap = 8.dp,
    titleMarginHorizontal = 16.dp,
    titleMarginTop = 17.5.dp,
    relatedPeekRowHeight = 100.dp,
    relatedFirstPeekVerticalPadding = 6.5.dp,
    relatedPeekVerticalPadding = 8.dp,
    relatedThumbnailSize = 52.dp,
)
private val ExpandedDimens = TrendingTopicsDimens(
    cardMarginHorizontal = 32.dp,
    sectionMarginTop1 = 20.dp,
    sectionMarginTop2 = 0.dp,
    sectionMarginBottom = 0.dp,
    cardPaddingTop = 0.dp,
    cardPaddingBottom = 0.dp,
    listContentPaddingHorizontal = 32.dp,
    cardSize = 384.dp,
    badgeSize = 288.dp,
    headMarginTop = 12.dp,
    headContentGap = 9.dp,
    titleMarginHorizontal = 16.dp,
    titleMarginTop = 24.dp,
    relatedPeekRowHeight = 78.dp,
    relatedFirstPeekVerticalPadding = 8.dp,
    relatedPeekVerticalPadding = 8.dp,
    relatedThumbnailSize = 52.dp,
)
/**
 * This is a static local, so providing a different set recomposes the whole content subtree rather
 * than tracking each reader.
 */
val DimensLocal = staticCompositionLocalOf { CompactDimens }
private val LightColors = TrendingTopicsColor(
    trendingTopicsArticleListItemBg = Color(0xFFFFFFFF),
    trendingTopicsIndex = Color.Black,
    trendingTopicsArticleTitle = Color(0xFF010102),
    trendingTopicsMoreOnthisTopic = Color(0xFF101010),
)
private val DarkColors = TrendingTopicsColor(
    trendingTopicsArticleListItemBg = Color(0xFF17171A),
    trendingTopicsIndex = Color(0xFFFAFAFA),
    trendingTopicsArticleTitle = Color(0xFFFAFAFF),
    trendingTopicsMoreOnthisTopic = Color(0xFFFAFAFA),
)
/**
 * Readers outside TrendingTopicsTheme get LightColors, even when the system is in dark mode.
 */
val ColorsLocal = staticCompositionLocalOf { LightColors }
@Composable
fun TrendingTopicsTheme(content: @Composable () -> Unit) {
    val colors = if (isSystemInDarkTheme()) DarkColors else LightColors
    // The bands are checked in order, so each bound is exclusive. For example, 479dp is compact,
    // 480dp is medium, 959dp is medium and 960dp is expanded.
    val dimens = when {
        LocalConfiguration.current.screenWidthDp < 480 -> CompactDimens
        LocalConfiguration.current.screenWidthDp < 960 -> MediumDimens
        else -> ExpandedDimens
    }
    // The ripple and indication are overridden together with the theme values, so clickable
    // content inside this wrapper uses the same press feedback.
    CompositionLocalProvider(
        LocalIndication provides rippleOrIndication(isSystemInDarkTheme()),
        LocalRippleConfiguration provides seslRippleConfiguration(),
        ColorsLocal provides colors,
        DimensLocal provides dimens,
        content = content,
    )
}
