/*
 * Groups background, main and sub colors with an integer theme value.
 */
package com.samsung.android.app.spage.news.ui.compose.util

import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color

@Keep
data class NewsUiColor(
    val bgColor: Color,
    val mainColor: Color,
    val subColor: Color,
    val theme: Int,
)
