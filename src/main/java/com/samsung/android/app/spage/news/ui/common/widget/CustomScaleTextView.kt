/*
 * Makes a TextView that can underline its text and takes its size from TextSizes.readTextSize. It
 * can also derive its line limit from its maximum height after each layout.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.samsung.android.app.spage.AttrStyleableIds

open class CustomScaleTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private var autoMaxLines: Boolean = false

    init {
        val underlineTheme = context.theme.obtainStyledAttributes(attrs, AttrStyleableIds.FontUnderline, 0, 0)
        val underline = underlineTheme.getBoolean(AttrStyleableIds.FontUnderline_underline, false)
        if (underline) {
            // setPaintFlags replaces the existing flags with exactly underline and anti-alias; it
            // does not add them to the flags already set.
            this.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        }
        underlineTheme.recycle()

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            AttrStyleableIds.CustomScaleTextView,
            0,
            0
        )

        autoMaxLines = typedArray.getBoolean(AttrStyleableIds.CustomScaleTextView_autoMaxLineByMaxHeight, false)

        typedArray.recycle()

        // A null result leaves the size from the layout attributes in place.
        TextSizes.readTextSize(context, attrs)?.also {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat())
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Both checks keep the division away from zero. Integer division rounds down, so a max
        // height of 100 px with 30 px lines gives 3 lines.
        if (autoMaxLines && this.getMaxHeight() > 0 && this.lineHeight > 0) {
            maxLines = this.maxHeight / this.lineHeight
        }
    }
}
