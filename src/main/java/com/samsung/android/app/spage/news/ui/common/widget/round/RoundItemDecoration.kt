/*
 * A RecyclerView decoration that draws rounded corners over the list as a whole and around groups
 * of items separated by sub-header rows. onDrawOver lazily creates an outer helper, drawn over the
 * whole canvas, and an inner decoration. The inner decoration picks a corner mask for each visible
 * non-sub-header child from its neighbours' view types and draws it around that child.
 * RoundDrawHelper extends b_2 and turns a mask and a color resource into calls on that class.
 */
package com.samsung.android.app.spage.news.ui.common.widget.round

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.appcompat.util.b_2
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.ColorRes

abstract class RoundItemDecoration(
    private val corners: Int,
    private val outline: Boolean,
    vararg subHeaderViewTypes: Int,
) : RecyclerView.ItemDecoration() {
    companion object {
        private const val UNDEFINED_COLOR = -1
    }

    /**
     * View types treated as sub-headers: those rows are never rounded, and they split the other
     * items into groups.
     */
    private var subHeaderViewTypes: HashSet<Int> = subHeaderViewTypes.toHashSet()

    private var recyclerView: RecyclerView? = null

    private var outerRoundHelper: RoundDrawHelper? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    override fun onDrawOver(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val context = parent.context
        // Both helpers are built on the first draw, when parent supplies a context, and later
        // draws reuse them.
        if (recyclerView == null) {
            recyclerView = parent
        }
        if (outerRoundHelper == null) {
            outerRoundHelper =
                RoundDrawHelper(
                    context = context,
                    outline = outline,
                ).apply {
                    // The outer helper uses the full constructor mask with the default background
                    // color.
                    setCornersAndBackground(corners)
                }
        }
        if (itemDecoration == null) {
            itemDecoration = SubHeaderAwareRoundDecoration(context)
        }
        if (canvas != null) {
            outerRoundHelper!!.drawRoundFor(canvas)
            itemDecoration!!.onDrawOver(canvas, parent, state)
        }
    }

    /**
     * An inner class, so it can read the outer corners, outline and sub-header types.
     */
    inner class SubHeaderAwareRoundDecoration(context: Context) : RecyclerView.ItemDecoration() {
        val roundHelper: RoundDrawHelper by lazy(LazyThreadSafetyMode.NONE) {
            RoundDrawHelper(context, outline = outline).apply {
                setCornersAndBackground(corners)
            }
        }

        override fun onDrawOver(
            canvas: Canvas,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            if (canvas == null || parent.adapter == null) {
                return
            }
            val adapter = parent.adapter!!
            val count = adapter.itemCount
            val outer = this@RoundItemDecoration
            val childCount = parent.childCount
            for (index in 0 until childCount) {
                val child = parent.getChildAt(index)
                val childPosition = parent.getChildAdapterPosition(child)
                // Children that are being removed or are not yet bound report a negative position
                // and are skipped.
                if (childPosition < 0) {
                    continue
                }
                val childViewType = adapter.getItemViewType(childPosition)
                if (outer.subHeaderViewTypes.contains(childViewType)) {
                    continue
                }
                // Neighbours are looked up by adapter position, so an off-screen neighbour still
                // counts.
                val isTop = childPosition == 0
                val isBottom = childPosition == count - 1
                val prevPosition = if (isTop) null else childPosition - 1
                val prevViewType = if (prevPosition == null) null else adapter.getItemViewType(prevPosition)

                val nextPosition = if (isBottom) null else childPosition + 1
                val nextViewType = if (nextPosition == null) null else adapter.getItemViewType(nextPosition)
                val prevIsSubHeader = prevViewType?.let { outer.subHeaderViewTypes.contains(it) } ?: false
                val nextIsSubHeader = nextViewType?.let { outer.subHeaderViewTypes.contains(it) } ?: false

                // ALL : 15 == TOP : 3 | BOTTOM : 12, NONE : 0
                val corners =
                    if (isTop && nextIsSubHeader) {
                        12
                    } else if (isBottom && prevIsSubHeader) {
                        15
                    } else if (isBottom) { // this item is last item
                        12
                    } else if (prevIsSubHeader && nextIsSubHeader) { // only one item between sub headers
                        15
                    } else if (prevIsSubHeader) { // first item in group which groupHeader exists
                        3
                    } else if (nextIsSubHeader) { // last item before a sub header
                        12
                    } else {
                        0
                    }
                // The one helper gets a new mask before each child is drawn, so the set and draw
                // calls must stay paired. UNDEFINED_COLOR fails the colorRes > 0 check, so only h
                // receives the mask and g is not called.
                if (corners != 0) {
                    roundHelper.setCornersAndBackground(corners, UNDEFINED_COLOR)
                    roundHelper.drawRoundFor(canvas, child)
                }
            }
        }
    }

    class RoundDrawHelper(
        val context: Context,
        outline: Boolean,
    ) : b_2(context, outline) {
        /**
         * With no view, only the canvas goes to a; with a view, d receives both.
         */
        fun drawRoundFor(
            canvas: Canvas,
            view: View? = null,
        ) {
            if (view == null) {
                a(canvas)
            } else {
                d(view, canvas)
            }
        }

        /**
         * h always gets the mask; a color is resolved only for a nonzero mask and a positive
         * resource id.
         */
        fun setCornersAndBackground(
            corners: Int,
            colorRes: Int = ColorRes.main_bg_color,
        ) {
            h(corners)
            if (corners != 0) {
                if (colorRes > 0) {
                    g(corners, ResourcesCompat.getColor(context.resources, colorRes, null))
                }
            }
        }
    }
}
