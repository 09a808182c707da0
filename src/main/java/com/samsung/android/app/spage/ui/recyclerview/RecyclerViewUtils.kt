package com.samsung.android.app.spage.ui.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.ui.common.widget.CustomRecyclerView

/**
 * List settings of the tabbed version's CustomRecyclerView, on the served RecyclerView.
 */
object RecyclerViewUtils {

    /** With rounded corners on, the list's content is cut to its rounded outline. */
    @JvmStatic
    fun setCornersEnabled(recyclerView: RecyclerView, enabled: Boolean) {
        recyclerView.clipToOutline = enabled
    }

    /**
     * Whether the list may be scrolled to a given position (its layout manager is set); a
     * position asked for before that is applied once it is.
     */
    @JvmStatic
    fun setScrollReady(recyclerView: RecyclerView, ready: Boolean) {
        recyclerView.setTag(R.id.recycler_view_scroll_ready, ready)
        val pending = recyclerView.getTag(R.id.recycler_view_scroll_position) as? Int
        if (ready && pending != null) {
            recyclerView.setTag(R.id.recycler_view_scroll_position, null)
            recyclerView.scrollToPosition(pending)
        }
    }

    @JvmStatic
    fun setScrollPosition(recyclerView: RecyclerView, position: Int) {
        if (recyclerView.getTag(R.id.recycler_view_scroll_ready) == true) {
            recyclerView.scrollToPosition(position)
        } else {
            recyclerView.setTag(R.id.recycler_view_scroll_position, position)
        }
    }

    /**
     * Shows the list's check states on its rows: an attached row is activated while its
     * position is checked (its check box and background follow the activated state).
     */
    @JvmStatic
    fun attachSelectionHelper(recyclerView: CustomRecyclerView) {
        if (recyclerView.getTag(R.id.recycler_view_selection_helper) != null) return
        val listener = object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                markChecked(recyclerView, view)
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                view.isActivated = false
            }
        }
        recyclerView.addOnChildAttachStateChangeListener(listener)
        recyclerView.setTag(R.id.recycler_view_selection_helper, listener)
    }

    /** Shows the current check states on every attached row. */
    @JvmStatic
    fun updateSelectionHelper(recyclerView: CustomRecyclerView) {
        for (i in 0 until recyclerView.childCount) {
            markChecked(recyclerView, recyclerView.getChildAt(i))
        }
    }

    private fun markChecked(recyclerView: CustomRecyclerView, view: View) {
        val position = recyclerView.getChildAdapterPosition(view)
        view.isActivated = position != RecyclerView.NO_POSITION && recyclerView.isPositionChecked(position)
    }

    /** The fast scroller: the scroll bar stays shown (no fading) while it is on. */
    @JvmStatic
    fun setFastScroll(recyclerView: RecyclerView, enabled: Boolean) {
        recyclerView.isVerticalScrollBarEnabled = enabled || recyclerView.isVerticalScrollBarEnabled
        recyclerView.isScrollbarFadingEnabled = !enabled
    }

    /**
     * The list's bottom padding, kept free for the go-to-top button: the rows scroll under it
     * and the last row stops above it.
     */
    @JvmStatic
    fun setBottomPadding(recyclerView: RecyclerView, bottom: Int) {
        recyclerView.clipToPadding = bottom == 0
    }
}
