package com.samsung.android.app.spage.news.ui.toolbar.config

import androidx.compose.ui.text.TextStyle

/**
 * Configuration class for image title display
 */
data class ImageTitleConfig(
    override val title: String,
    override val style: TextStyle,
    override val titleTextScale: Float,
    val url: String,
) : ToolbarDimensionProvider
