/*
 * Applies the size from TextSizes.readTextSize in sp at construction. When that call returns null,
 * the size from the layout attributes is kept.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Button

class CustomScaleButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    init {
        TextSizes.readTextSize(context, attrs, 1.3f)?.also {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat())
        }
    }
}
