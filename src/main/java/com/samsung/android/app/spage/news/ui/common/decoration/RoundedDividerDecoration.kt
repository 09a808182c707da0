/*
 * Replaces DividerItemDecoration's drawing with its own lazily loaded rounded divider, and runs a
 * DecorationHelper in the over pass. getItemOffsets decides spacing by adapter position and
 * removes it for the final two items. onDraw works only on the visible children and draws below
 * every one except the last.
 */
package com.samsung.android.app.spage.news.ui.common.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.DrawableResources

class RoundedDividerDecoration(
    val context: Context,
    orientation: Int,
    val horizontalInset: Int? = null,
) : DividerItemDecoration(context, orientation) {
    val helper = DecorationHelper(context)
    private val dividerDrawable: Drawable by lazy { createDivider() }

    private fun createDivider(): Drawable {
        return context.resources.getDrawable(DrawableResources.recycler_rounded_divider, null).mutate()
    }

    fun getDivider(): Drawable {
        return dividerDrawable
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val pos: Int = parent.getChildAdapterPosition(view)
        val totalCount: Int = parent.getAdapter()?.getItemCount() ?: 0
        // With 10 items, positions 8 and 9 get empty offsets. With one item, or an empty or
        // missing adapter, the guard fails and the superclass offset applies.
        if ((pos >= totalCount - 2) && totalCount > 1) { // Add setEmpty only if item count more than 1
            outRect.setEmpty()
        } else {
            // The superclass sizes this offset from its own divider drawable, which is separate
            // from dividerDrawable.
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // super.onDraw is not called, so the base class's own divider drawing does not happen.
        val dx: Int = context.resources.getDimensionPixelSize(DimenResourceIds.recycler_rounded_divider_margin)
        // A non-null horizontalInset becomes the absolute left edge without the parent's padding.
        // The right edge always subtracts padding and dx.
        val left = if (horizontalInset != null) {
            horizontalInset
        } else {
            parent.paddingLeft + dx
        }
        val right = parent.width - parent.paddingRight - dx

        val childCount: Int = parent.childCount
        // The range stops before the last visible child, so it gets no divider. With zero or one
        // child the range is empty and nothing is drawn.
        for (i in 0..<childCount - 1) {
            val child: View = parent.getChildAt(i)
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            // The divider starts at the child's bottom-margin edge and extends downward. For
            // example, bottom 300, margin 0 and height 2 span 300 to 302.
            val bottom = top + getDivider().getIntrinsicHeight()
            getDivider().setBounds(left, top, right, bottom)
            getDivider().draw(c)
        }
    }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDrawOver(c, parent, state)
        helper.draw(c, parent);
    }
}
