/*
 * Draws two layers over a RecyclerView, using two androidx.appcompat.util objects built in init.
 * The foreground object is applied to each visible child in turn. The background object is then
 * applied once, either to an inset rectangle or to the whole canvas.
 */
package com.samsung.android.app.spage.news.ui.common.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

class DecorationHelper(
    context: Context,
    cornerFlags: Int = 3,
    val spacing: Int = 0,
) {
    val background: androidx.appcompat.util.b_2
    val foreground: androidx.appcompat.util.b_2

    init {
        background = androidx.appcompat.util.b_2(context, false)
        background.h(cornerFlags)
        foreground = androidx.appcompat.util.b_2(context, false)
    }

    fun draw(
        canvas: Canvas,
        parent: RecyclerView,
    ) {
        for (i in 0..<parent.childCount) {
            val child = parent.getChildAt(i)
            val holder = parent.getChildViewHolder(child)
            if (holder is DecorationSpacing) {
                // The foreground keeps the last value passed to h. A child whose holder is not
                // DecorationSpacing reuses the value set for an earlier child.
                foreground.h(holder.getSpacing())
            }

            foreground.d(child, canvas)
        }

        if (spacing != 0) {
            val rect = Rect(spacing, 0, parent.width - spacing, parent.height)
            background.c(rect, canvas)
        } else {
            background.a(canvas)
        }
    }
}
