/*
 * Decorates list items in two passes. onDraw paints an optional selection highlight and a bottom
 * divider under each visible child. onDrawOver then runs a DecorationHelper whose spacing is the
 * side padding from RecyclerViewUtil. The divider drawable, margin and highlight colour are read
 * from resources lazily, on first use during drawing.
 */
package com.samsung.android.app.spage.news.ui.common.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.DrawableResources

class InsetDividerItemDecoration(
    val context: Context,
    val horizontalInset: Int?,
) : RecyclerView.ItemDecoration() {
    val helper = DecorationHelper(
        context,
        15,
        RecyclerViewUtil.getSidePadding(context)
    )

    private fun loadMargin() = context.resources.getDimensionPixelSize(DimenResourceIds.recycler_rounded_divider_margin)

    private val divider: Drawable by lazy { loadDivider() }
    val margin: Int by lazy { loadMargin() }
    private fun loadDivider(): Drawable {
        // mutate() gives this decoration its own drawable state, separate from other drawables
        // loaded from the same resource.
        return context.resources.getDrawable(DrawableResources.recycler_rounded_divider, null).mutate()
    }

    private fun createHighlight(): ColorDrawable =
        ColorDrawable(context.getColor(ColorRes.basics_selected_bg_color))

    val highlight: Drawable by lazy { createHighlight() }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        c.save()
        // Example: paddingLeft 0, horizontalInset null and margin 16 give left 16. With width
        // 1080, paddingRight 0, right is 1064.
        val left = parent.paddingLeft + (horizontalInset ?: margin)
        val right = parent.width - parent.paddingRight - margin
        for (i in 0..<parent.childCount) {
            val child: View = parent.getChildAt(i)
            val holder = parent.getChildViewHolder(child)
            if (holder is DecorationToggle && (holder as DecorationToggle).isEnabled()) {
                // The highlight spans from x 0 to the child's right edge and ignores the divider
                // insets.
                highlight.setBounds(0, child.top, child.right, child.bottom)
                highlight.draw(c)
            }

            // The divider is skipped only for DecorationSpacing holders that report exactly 12.
            // Every other child gets one, including holders that are not DecorationSpacing.
            if (holder !is DecorationSpacing || holder.getSpacing() != 12) {
                val bottom: Int = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
                // The divider sits inside the bottom of the child's area, ending at the
                // bottom-margin edge. For example, bottom 400 with intrinsic height 2 gives top
                // 398.
                val top = bottom - divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }
        }
        c.restore()
    }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDrawOver(c, parent, state)
        helper.draw(c, parent)
    }
}
