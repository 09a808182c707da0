/*
 * Holds a URL and a Compose color for a publisher mini page's toolbar.
 */
package com.samsung.android.app.spage.news.ui.minipage.view

import androidx.compose.ui.graphics.Color

data class PublisherMiniPageToolbarInfo(
    val url: String,
    val color: Color
)
