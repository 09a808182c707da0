/*
 * A TextView that, when built, reads a text size, an underline flag and up to two scale levels
 * from its attributes. When a size and at least one level are present, it resizes the text by the
 * system font scale, clamped to those levels. scaleForLevel turns each level into a multiplier
 * through the TextScale table. setKeywordAccent is a separate entry point that sets text with
 * coloured keyword matches.
 */
package com.samsung.android.app.spage.ui.common.widget

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.AttrStyleableIds

open class CustomScaleTextView(context: Context, set: AttributeSet?) : TextView(context, set) {

    /**
     * Pairs each integer level used in the layout attributes with the font-scale multiplier it
     * stands for; levels 1 to 8 map to multipliers rising from 0.8 to 2.0.
     */
    enum class TextScale(val level: Int, val scale: Float) {
        TINY(1, 0.8f),
        EXTRA_SMALL(2, 0.9f),
        SMALL(3, 1.0f),
        MEDIUM(4, 1.1f),
        LARGE(5, 1.3f),
        EXTRA_LARGE(6, 1.5f),
        HUGE(7, 1.7f),
        EXTRA_HUGE(8, 2.0f),
    }

    /**
     * Any level outside 1 to 8 falls back to SMALL's 1.0, so an unknown level acts as a limit of
     * 1.0 instead of failing.
     */
    private fun scaleForLevel(level: Int): Float = when (level) {
        TextScale.TINY.level -> TextScale.TINY.scale
        TextScale.EXTRA_SMALL.level -> TextScale.EXTRA_SMALL.scale
        TextScale.SMALL.level -> TextScale.SMALL.scale
        TextScale.MEDIUM.level -> TextScale.MEDIUM.scale
        TextScale.LARGE.level -> TextScale.LARGE.scale
        TextScale.EXTRA_LARGE.level -> TextScale.EXTRA_LARGE.scale
        TextScale.HUGE.level -> TextScale.HUGE.scale
        TextScale.EXTRA_HUGE.level -> TextScale.EXTRA_HUGE.scale
        else -> TextScale.SMALL.scale
    }

    /**
     * Sets [text], tinting with [color] the first match of each space-separated word of [keyword],
     * each search starting after the previous match.
     */
    fun setKeywordAccent(text: CharSequence?, keyword: String?, color: Int = ResourcesCompat.getColor(context.resources, R.color.basics_accent, null)) {
        // A null text or an empty keyword sets the text unstyled.
        if (text == null || keyword.isNullOrEmpty()) {
            super.setText(text)
            return
        }

        val spannable = SpannableString(text)
        var currentIndex = 0

        // Tokens are matched in order, and currentIndex moves past each match, so a token is only
        // found after the previous one: "b a" on "a b" colours only "b". Doubled spaces give empty
        // tokens, which match empty at currentIndex and colour nothing.
        keyword.trim().split(" ").forEach { token ->
            val regex = Regex(Regex.escape(token), RegexOption.IGNORE_CASE)
            val match = regex.find(text, currentIndex)
            if (match != null) {
                currentIndex = match.range.last + 1
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    match.range.first,
                    match.range.last + 1,
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        super.setText(spannable)
    }

    init {
        val appearanceArray = context.theme.obtainStyledAttributes(set, androidx.appcompat.R.styleable.TextAppearance, 0, 0)
        val size = appearanceArray.peekValue(0)
        // Stays null when the attribute is absent, which later skips all scaling.
        val textSize = if (size != null) TypedValue.complexToFloat(size.data) else null
        appearanceArray.recycle()

        val underlineArray = context.theme.obtainStyledAttributes(set, AttrStyleableIds.FontUnderline, 0, 0)
        val isUnderline = underlineArray.getBoolean(0, false)
        if (isUnderline) {
            // Replaces the existing paint flags with just underline and antialiasing.
            paintFlags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        underlineArray.recycle()

        val fontSizeArray = context.theme.obtainStyledAttributes(set, AttrStyleableIds.FontSize, 0, 0)
        if (textSize != null) {
            // Index 0 holds the largest allowed scale level, index 1 the smallest.
            val minScaleLevel = fontSizeArray.getInteger(1, -1)
            val minScale = if (minScaleLevel != -1) scaleForLevel(minScaleLevel) else null
            val maxScaleLevel = fontSizeArray.getInteger(0, -1)
            val maxScale = if (maxScaleLevel != -1) scaleForLevel(maxScaleLevel) else null

            // With neither limit set, the size from the text appearance is left as it is.
            if (minScale != null || maxScale != null) {
                val systemScale = resources.configuration.fontScale
                // The lower limit is tested first. With fontScale 1.8 and a largest level of 6,
                // the scale becomes 1.5, so a size of 14 is set to 21.
                val clampedScale = when {
                    minScale != null && systemScale < minScale -> minScale
                    maxScale != null && systemScale > maxScale -> maxScale
                    else -> systemScale
                }
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize * clampedScale)
            }
        }
        fontSizeArray.recycle()
    }
}
