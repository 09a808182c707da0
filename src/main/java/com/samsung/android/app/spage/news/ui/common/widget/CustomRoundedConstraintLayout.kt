/*
 * Draws a ConstraintLayout's children and then hands the canvas to a helper that was given 15 at
 * construction.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.util.b_2
import androidx.constraintlayout.widget.ConstraintLayout

class CustomRoundedConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val roundHelper = b_2(context, false)

    init {
        roundHelper.h(15)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Runs after super.dispatchDraw, so the helper acts on the canvas only once every child
        // has been drawn.
        roundHelper.a(canvas)
    }
}
