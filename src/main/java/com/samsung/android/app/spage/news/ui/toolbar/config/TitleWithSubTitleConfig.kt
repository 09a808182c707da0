package com.samsung.android.app.spage.news.ui.toolbar.config

import androidx.compose.ui.text.TextStyle

/**
 * Configuration class for title with subtitle display
 */
data class TitleWithSubTitleConfig(
    override val title: String,
    override val style: TextStyle,
    override val titleTextScale: Float,
    val subTitle: String,
    val subTitleStyle: TextStyle,
) : ToolbarDimensionProvider
