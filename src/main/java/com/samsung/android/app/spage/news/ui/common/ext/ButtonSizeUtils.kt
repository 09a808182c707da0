/*
 * Caps a TextView's text size so that the system font scale cannot enlarge it past the
 * ButtonSize's maxFontScale, and logs each early exit.
 */
package com.samsung.android.app.spage.news.ui.common.ext

import android.util.TypedValue
import android.widget.TextView
import com.samsung.android.app.spage.common.util.debug.DebugLog

private val loggerLazy by lazy { createLogger() }

private val logger: DebugLog
    get() = loggerLazy

private fun createLogger(): DebugLog {
    return DebugLog().apply {
        tag = "NewsViewExt"
    }
}

@Suppress("NAME_SHADOWING")
fun TextView.setMaxFontScaleSize(size: ButtonSize?) {
    logger.i { "setMaxFontScaleSize $size" }
    // The tag keyed by the view's own id marks text that is already capped; a second call would
    // divide the capped size by scaledDensity again and shrink it further.
    if (size == null || getTag(id) != null) {
        logger.i { "targetFontScaleType is null or tag is non null" }
        return
    }
    val res = resources
    val currentGlobalFontScale = res.configuration.fontScale
    // For example, 48px text at scaledDensity 3 gives 16, and a maxFontScale of 1.3 then sets
    // 20.8dp.
    val currentTextSizePx = textSize / res.displayMetrics.scaledDensity
    // When the system scale already fits, nothing is changed or tagged; for example, 1.0 against a
    // cap of 1.3 leaves the text as it is.
    if (currentGlobalFontScale <= size.maxFontScale) {
        logger.i { "less than maximum size.." }
        return
    }

    setTag(id, true)
    // DIP units do not follow the font scale setting, so the text stays at the capped size.
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, currentTextSizePx * size.maxFontScale)
}
