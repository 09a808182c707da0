package com.samsung.android.app.spage.news.ui.toolbar.config

import androidx.compose.ui.graphics.Color

/**
 * Configuration data class for the collapsing toolbar center image.
 *
 * @property url url of image
 * @property gradationColor gradation color to be applied on top of the image
 */
data class CustomCollapsingToolbarCenterImageConfig(
    val url: String,
    val gradationColor: Color,
)
