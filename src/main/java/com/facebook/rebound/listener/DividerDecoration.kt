/*
 * Draws a dashed grey line under each attached RecyclerView child. It runs in onDrawOver, so the
 * line is painted on top of the item content rather than beneath it.
 */
package com.facebook.rebound.listener

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration : RecyclerView.ItemDecoration() {

    private val gap = 1
    private val dividerPaint = Paint().apply {
        color = Color.GRAY
        style = Paint.Style.STROKE
        strokeWidth = 1f
        // The dash pattern is 10 px drawn, then 10 px skipped, starting at phase 0.
        pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val width = parent.width

        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val bottom = child.bottom
            // The end point sits gap pixels lower than the start. For example, a child bottom of
            // 120 gives a line from (0,120) to (width,121).
            c.drawLine(
                0f, bottom.toFloat(),
                width.toFloat(), (bottom + gap).toFloat(),
                dividerPaint
            )
        }
    }
}
