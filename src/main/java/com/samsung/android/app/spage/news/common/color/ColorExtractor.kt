/*
 * Chooses a light or dark text palette for a bitmap. It shrinks the image to a square of at most
 * 100x100 pixels, passes the pixel array to ThemeDetector, and pairs the detected seed colour with
 * main and sub text colours read from resources. The four palette colours are resolved when the
 * object first initialises, so AppContextHolder.appContext must be set before the first access. If
 * extraction throws IllegalArgumentException, the caller's bgColor and the dark palette are used
 * instead.
 */
package com.samsung.android.app.spage.news.common.color

import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.graphics.scale
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import iux.color.system.color_extractor.ThemeDetector

/**
 * Util for ColorType extract from a bitmap image
 *
 */
object ColorExtractor {
    private val lightMainColor = resolveColor(ColorRes.extracted_light_main_text)
    private val lightSubColor = resolveColor(ColorRes.extracted_light_sub_text)
    private val darkMainColor = resolveColor(ColorRes.extracted_dark_main_text)
    private val darkSubColor = resolveColor(ColorRes.extracted_dark_sub_text)

    private val logger by lazy {
        DebugLog().apply { tag = "ColorExtractorUtil" }
    }

    val defaultResult by lazy {
        ExtractedColorResult(
            type = ThemeDetector.UiColorType.UI_COLOR_TYPE_LIGHT,
            bgColor = AppContextHolder.appContext.getColor(ColorRes.app_primary_color),
            uiMainColor = lightMainColor,
            uiSubColor = lightSubColor
        )
    }

    fun extractColor(
        bitmap: Bitmap,
        bgColor: Int = AppContextHolder.appContext.getColor(ColorRes.app_primary_color)
    ): ExtractedColorResult {
        // Starts with an empty ThemeResult so the catch branch has an object to fill with fallback
        // values.
        var extractedColor = ThemeDetector.ThemeResult()
        var resizedBitmap: Bitmap? = null
        // Needs an initial value because the finally block reads it.
        var area = 100

        try {
            // The side length is the smaller dimension, capped at 100. A 640x360 bitmap becomes
            // 100x100 and a 50x80 bitmap becomes 50x50, so non-square images are stretched. A zero
            // dimension gives 0, which makes scale throw IllegalArgumentException, caught below.
            area = minOf(bitmap.width, bitmap.height, 100)
            resizedBitmap = bitmap.scale(area, area)

            // getPixels fills the array row by row with a stride equal to area, so every pixel of
            // the square is copied.
            extractedColor = ThemeDetector.extractTheme(IntArray(area * area).also {
                resizedBitmap.getPixels(it, 0, area, 0, 0, area, area)
            })
        } catch (e: IllegalArgumentException) {
            // The fallback marks the result as dark and uses the caller's background colour as the
            // seed.
            extractedColor.seedColor = bgColor
            extractedColor.colorType = ThemeDetector.UiColorType.UI_COLOR_TYPE_DARK
            logger.e(e.toString() + " Fail to extract color")
        } finally {
            // The scaled copy is recycled only when area reached the 100 cap and it is not the caller's bitmap.
            if (resizedBitmap != null && resizedBitmap !== bitmap && resizedBitmap.isRecycled.not() && area >= 100) {
                resizedBitmap.recycle()
            }
        }
        logger.i("ui_color_type: ${extractedColor.colorType}, bg_color: ${extractedColor.seedColor.toHexColor()}")

        // Only a dark result selects the dark palette; any other detected type falls through to
        // the light palette.
        return if (extractedColor.colorType == ThemeDetector.UiColorType.UI_COLOR_TYPE_DARK) {
            ExtractedColorResult(
                type = ThemeDetector.UiColorType.UI_COLOR_TYPE_DARK,
                bgColor = extractedColor.seedColor,
                uiMainColor = darkMainColor,
                uiSubColor = darkSubColor
            )
        } else {
            ExtractedColorResult(
                type = ThemeDetector.UiColorType.UI_COLOR_TYPE_LIGHT,
                bgColor = extractedColor.seedColor,
                uiMainColor = lightMainColor,
                uiSubColor = lightSubColor
            )
        }
    }

    private fun resolveColor(color: Int) = AppContextHolder.appContext.getColor(color)

    /**
     * Red, green and blue are zero-padded to two lowercase hex digits, but alpha is written as is.
     * For example, 0xFF0A1B2C becomes #ff0a1b2c.
     */
    private fun Int.toHexColor(): String {
        val alpha = Integer.toHexString(Color.alpha(this))
        var red = Integer.toHexString(Color.red(this))
        var green = Integer.toHexString(Color.green(this))
        var blue = Integer.toHexString(Color.blue(this))

        if (red.length == 1) red = "0$red"
        if (green.length == 1) green = "0$green"
        if (blue.length == 1) blue = "0$blue"

        return "#$alpha$red$green$blue"
    }

    /**
     * type decides which palette was chosen, and bgColor is the seed colour from extraction or the
     * fallback.
     */
    data class ExtractedColorResult(
        val type: ThemeDetector.UiColorType,
        val bgColor: Int,
        val uiMainColor: Int,
        val uiSubColor: Int
    )
}
