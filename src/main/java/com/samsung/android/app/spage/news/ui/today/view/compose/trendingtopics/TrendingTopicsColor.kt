/*
 * Holds the section's colours in an immutable data class with a default for each, so a caller can
 * change single entries with copy().
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.trendingtopics

import androidx.compose.ui.graphics.Color

/**
 * The end background uses the same colour as the middle one but with alpha 0. The publisher colour
 * defaults to fully transparent.
 */
data class TrendingTopicsColor(
    val trendingTopicsBgStart: Color = Color(0xFF3972B5),
    val trendingTopicsBgMid: Color = Color(0xFF4533A3),
    val trendingTopicsBgEnd: Color = Color(0xFF4533A3).copy(alpha = 0f),
    val trendingTopicsIndex: Color = Color(0xFFFAFAFF).copy(alpha = 0.6f),
    val trendingTopicsArticleListItemBg: Color = Color(0xFFFFFFFF),
    val trendingTopicsArticlePublisher: Color = Color.Transparent,
    val trendingTopicsArticleTitle: Color = Color(0xFF010102),
    val trendingTopicsArticleDivider: Color = Color(0xFFFFFFFF).copy(alpha = 0.1f),
    val trendingTopicsSuggestionImageTint: Color = Color(0xFFFAFAFF),
    val trendingTopicsArticleMoreTime: Color = Color(0xFFFAFAFF).copy(alpha = 0.6f),
    val trendingTopicsIndicatorBg: Color = Color(0xFFFFFFFF).copy(alpha = 0.1f),
    val trendingTopicsIndicatorProgress: Color = Color(0xFFFFFFFF).copy(alpha = 0.25f),
    val trendingTopicsMoreOnthisTopic: Color = Color(0xFF101010)
)
