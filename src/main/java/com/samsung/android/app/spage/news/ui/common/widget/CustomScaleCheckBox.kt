/*
 * Makes a CheckBox whose text size is the size from its attributes times the system font scale,
 * capped at 1.3. It also shifts itself horizontally by a dimension and, once attached, sets an end
 * margin one pixel larger than that dimension.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.CheckBox
import androidx.core.view.doOnAttach
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.common.util.ext.setMargins

class CustomScaleCheckBox(context: Context, attrs: AttributeSet?) : CheckBox(context, attrs) {

    /**
     * Starts as the inflated size in pixels divided by density, e.g. 42 px at density 3 gives 14.
     * It is replaced by the raw number of the android:textSize attribute when one is set.
     */
    var baseTextSize: Float = this.textSize / resources.displayMetrics.density
    /**
     * A font scale of 1.5 becomes 1.3; smaller scales pass through unchanged.
     */
    var fontScale = resources.configuration.fontScale.coerceAtMost(1.3f)

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.TextAppearance, 0, 0)
        val textSizeValue: TypedValue? = typedArray.peekValue(androidx.appcompat.R.styleable.TextAppearance_android_textSize)
        if (textSizeValue != null) {
            baseTextSize = TypedValue.complexToFloat(textSizeValue.data)
        }
        typedArray.recycle()

        setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSize)

        val marginStart =
            resources.getDimensionPixelSize(DimenResourceIds.check_box_negative_start_margin)
        translationX = marginStart.toFloat()
        // The inflater sets the layout params after construction: the margin waits for them.
        doOnAttach { setMargins(end = marginStart + 1) }
    }

    /**
     * Every call, including the one in init, multiplies by fontScale. For example, a base of 14 at
     * a capped scale of 1.3 gives 18.2 sp.
     */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size * fontScale)
    }
}
