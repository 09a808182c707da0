package com.samsung.android.app.spage.news.ui.toolbar.config

import androidx.compose.ui.text.TextStyle

/**
 * Configuration class for two line display
 */
data class TwoLineTitleConfig(
    override val title: String,
    override val style: TextStyle,
    override val titleTextScale: Float,
) : ToolbarDimensionProvider
