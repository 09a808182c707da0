package com.samsung.android.app.spage.news.ui.toolbar.config

import androidx.compose.ui.text.TextStyle

/**
 * The title of a collapsing toolbar: its text, its style and the scale that the title shrinks to
 * when the toolbar collapses.
 */
interface ToolbarDimensionProvider {
    val title: String
    val style: TextStyle
    val titleTextScale: Float
}
