/*
 * Classifies a color as light when its relative luminance is at least 0.5, parses color strings
 * into ARGB ints with null for empty or unparseable input, and converts a percentage to an alpha
 * value.
 */
package com.samsung.android.app.spage.news.ui.common.color

import android.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils as CoreColorUtils
import androidx.compose.ui.graphics.Color as ComposeColor

object ColorUtils {
    fun isLight(color: Int): Boolean = CoreColorUtils.calculateLuminance(color) >= 0.5

    fun isLightColor(color: ComposeColor): Boolean = isLight(color.toArgb())

    fun parseColorOrNull(color: String): Int? =
        if (color.isNotEmpty()) {
            try {
                Color.parseColor(color)
            } catch (_: IllegalArgumentException) {
                null
            }
        } else {
            null
        }

    /**
     * For example, 50 gives 50 / 100 * 255 = 127.5, which rounds to 128.
     */
    fun alphaFromPercent(percent: Int): Int =
        (
            Math.round(
                percent.toDouble() / 100.0 * 255.0
            ).toInt()
        )
}
