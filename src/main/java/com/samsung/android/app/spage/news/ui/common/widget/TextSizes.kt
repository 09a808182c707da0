package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The font-scale caps of the app's texts, and the article text zoom levels.
 */
object TextSizes {

    /** The largest system font scale that a text follows. */
    enum class Size(private val maxScale: Float) {
        SMALL(1.0f),
        MEDIUM(1.15f),
        LARGE(1.3f),
        EXTRA_LARGE(1.5f);

        fun scale(): Float = maxScale
    }

    /** The article text zoom, in percent, of each font level (0 to 6); level 2 is the default. */
    val sizes = intArrayOf(80, 90, 100, 115, 130, 150, 170)

    /**
     * The android:textSize of [attrs] in sp, following the system font scale up to [maxScale];
     * null when the attributes set no text size.
     */
    fun readTextSize(context: Context, attrs: AttributeSet?, maxScale: Float = Size.LARGE.scale()): Int? {
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize))
        try {
            val value = typedArray.peekValue(0) ?: return null
            val metrics = context.resources.displayMetrics
            val unit = (value.data shr TypedValue.COMPLEX_UNIT_SHIFT) and TypedValue.COMPLEX_UNIT_MASK
            // The size as written: sp as is, any other unit through its pixels.
            val unscaledSp = if (value.type == TypedValue.TYPE_DIMENSION && unit == TypedValue.COMPLEX_UNIT_SP) {
                TypedValue.complexToFloat(value.data)
            } else {
                value.getDimension(metrics) / metrics.density
            }
            val fontScale = context.resources.configuration.fontScale
            // The caller sets the result as sp, which the system scales again by fontScale.
            return (unscaledSp * min(fontScale, maxScale) / fontScale).roundToInt()
        } finally {
            typedArray.recycle()
        }
    }
}
