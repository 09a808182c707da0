package com.samsung.android.app.spage.news.ui.following.view.preference

import android.graphics.Canvas
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.samsung.android.app.spage.common.ktx.collections.swap

/**
 * [ItemTouchHelper.SimpleCallback] for reordering [Preference] items with [FollowingEditPreference] via drag-and-drop.
 *
 * Override [swapItems] to also notify the underlying adapter of the reorder.
 *
 * @param preferences The preference list to reorder in-place.
 */
abstract class FollowingReorderCallback(
    val preferences: MutableList<FollowingEditPreference>,
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
    /**
     * This is subtracted from layoutPosition to get an index into preferences. For example, with
     * dragOffset 2, layoutPosition 3 maps to index 1.
     */
    var dragOffset = 0

    fun positionOf(holder: ViewHolder) = holder.layoutPosition - dragOffset

    fun getItemCount() = preferences.size

    /** Clamps the vertical offset so the first and last items cannot be dragged past the list edges. */
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        // dY goes through clampSwipeDx and is passed on as the vertical offset. dX passes through
        // unchanged.
        super.onChildDraw(c, recyclerView, viewHolder, dX, clampSwipeDx(this, viewHolder, dY), actionState, isCurrentlyActive)
    }

    /**
     * A long press never starts a drag here, so each drag has to be started explicitly through
     * ItemTouchHelper.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun onMove(
        rv: RecyclerView,
        source: ViewHolder,
        target: ViewHolder,
    ): Boolean {
        val sourcePosition = positionOf(source)
        val targetPosition = positionOf(target)

        // Only the target is checked. A target row outside preferences, such as one before
        // dragOffset, rejects the move.
        if (targetPosition < 0 || targetPosition >= getItemCount()) {
            return false
        }

        var from = sourcePosition
        var to = targetPosition
        // The move is done as adjacent swaps, so items in between keep their relative order. For
        // example, moving 1 to 3 swaps (1,2) and then (2,3), with the order values swapped in
        // step.
        if (from < to) {
            while (from < to) {
                val fromOrder = (preferences[from] as FollowingEditPreference).order
                val toOrder = (preferences[from + 1] as FollowingEditPreference).order
                (preferences[from] as FollowingEditPreference).order = toOrder
                (preferences[from + 1] as FollowingEditPreference).order = fromOrder

                // swapItems runs once per adjacent step, not once for the whole move.
                swapItems(from, from + 1)

                from++
            }
        } else {
            // This loops while from > to, stepping the item up one slot at a time.
            while (from >= to + 1) {
                val fromOrder = (preferences[from] as FollowingEditPreference).order
                val toOrder = (preferences[from - 1] as FollowingEditPreference).order
                (preferences[from] as FollowingEditPreference).order = toOrder
                (preferences[from - 1] as FollowingEditPreference).order = fromOrder

                swapItems(from, from - 1)

                from--
            }
        }

        // Returning true tells ItemTouchHelper that the move was applied.
        return true
    }

    /**
     * The swipe directions are 0, so this is never triggered.
     */
    override fun onSwiped(
        viewHolder: ViewHolder,
        direction: Int,
    ) {
        // do nothing
    }

    /**
     * Swaps the items at [from] and [to] in the preference list.
     *
     * @param from The initial position of the dragged item.
     * @param to The target position (where the item was moved to).
     */
    open fun swapItems(
        from: Int,
        to: Int,
    ) {
        preferences.swap(from, to)
    }

    override fun onSelectedChanged(
        viewHolder: ViewHolder?,
        actionState: Int,
    ) {
        // The dragged preference is marked selected, which rebinds it with elevation and
        // highlight. On idle, viewHolder is null and this is skipped.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE &&
            viewHolder is PreferenceViewHolder
        ) {
            val position = positionOf(viewHolder)
            (preferences[position] as FollowingEditPreference).selected = true
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
    ) {
        super.clearView(recyclerView, viewHolder)
        // Setting selected calls notifyChanged. An adapter update during layout computation
        // throws, so it is skipped then.
        if (!recyclerView.isComputingLayout) {
            val position = positionOf(viewHolder)
            (preferences[position] as FollowingEditPreference).selected = false
        }
    }

    companion object {
        /** Returns 0 when the first item moves up or the last item moves down, else the given offset. */
        private fun clampSwipeDx(
            callback: FollowingReorderCallback,
            holder: ViewHolder,
            dx: Float,
        ): Float {
            val position = callback.positionOf(holder)
            // For example, the first row moving up with a negative offset gets 0, as does the last
            // row moving down with a positive one.
            val stuckLeft = position == 0 && dx < 0
            val stuckRight = position == callback.getItemCount() - 1 && dx > 0
            return if (stuckLeft || stuckRight) 0f else dx
        }
    }
}
