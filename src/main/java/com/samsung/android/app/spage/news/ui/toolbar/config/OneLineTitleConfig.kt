package com.samsung.android.app.spage.news.ui.toolbar.config

import androidx.compose.ui.text.TextStyle

/**
 * Configuration class for one line display
 */
data class OneLineTitleConfig(
    override val title: String,
    override val style: TextStyle,
    override val titleTextScale: Float,
    val useCenterAlignment: Boolean,
) : ToolbarDimensionProvider
