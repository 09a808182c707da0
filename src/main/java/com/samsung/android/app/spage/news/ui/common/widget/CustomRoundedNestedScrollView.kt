/*
 * Draws a NestedScrollView's children, then hands the canvas to a helper given 15 at construction.
 * Unlike the linear and coordinator variants, it offers no method to change that value.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.util.b_2
import androidx.core.widget.NestedScrollView

class CustomRoundedNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    private val roundHelper = b_2(context, false)

    init {
        roundHelper.h(15)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        roundHelper.a(canvas)
    }
}
