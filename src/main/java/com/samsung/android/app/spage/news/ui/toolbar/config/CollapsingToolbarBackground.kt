/*
 * Models a collapsing toolbar background as either a solid color or an image URL paired with a
 * color.
 */
package com.samsung.android.app.spage.news.ui.toolbar.config

import androidx.compose.ui.graphics.Color

sealed class CollapsingToolbarBackground {
    data class SolidColorBackground(val color: Color) : CollapsingToolbarBackground()
    data class ImageBackground(val url: String, val color: Color) : CollapsingToolbarBackground()
}
