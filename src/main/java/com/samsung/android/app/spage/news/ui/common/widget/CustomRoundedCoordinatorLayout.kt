/*
 * Draws a CoordinatorLayout's children, then passes the helper a rectangle narrowed by the side
 * padding on the left and the right. The helper starts with 12, and setRoundMode replaces that
 * value.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.util.b_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.samsung.android.app.spage.news.ui.common.decoration.RecyclerViewUtil

class CustomRoundedCoordinatorLayout(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {
    private val roundHelper = b_2(context, false)

    init {
        roundHelper.h(12)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val clipBounds = canvas.clipBounds
        val padding: Int = RecyclerViewUtil.getSidePadding(context)
        // Only left and right are inset. For clip bounds spanning 0..1080 and a padding of 24, the
        // rectangle spans 24..1056, with top and bottom unchanged.
        val bounds = Rect(clipBounds.left + padding, clipBounds.top, clipBounds.right - padding, clipBounds.bottom)

        roundHelper.c(bounds, canvas)
    }

    fun setRoundMode(mode: Int) {
        roundHelper.h(mode)
    }
}
