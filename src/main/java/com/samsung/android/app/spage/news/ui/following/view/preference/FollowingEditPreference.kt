/*
 * Shows an edit-mode row that can be dragged and unfollowed. Binding shows or hides the drag
 * handle, wires the unfollow image to the listener, and draws the row raised, outlined and without
 * dividers while selected is true. The listener gets the view holder when the handle is touched
 * and the preference order when the unfollow image is tapped.
 */
package com.samsung.android.app.spage.news.ui.following.view.preference

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.android.app.spage.R

class FollowingEditPreference(
    context: Context,
    val listener: PreferenceListener,
) : Preference(context) {
    init {
        layoutResource = R.layout.following_edit_item
    }

    /**
     * Setting this calls notifyChanged so the row is rebound, which is what applies the elevation,
     * divider and background changes in onBindViewHolder.
     */
    var selected: Boolean = false
        set(value) {
            field = value
            notifyChanged()
        }

    /**
     * This is read only during binding, and its setter does not call notifyChanged, so a change
     * shows on the next bind.
     */
    var dragEnabled = true

    /**
     * One drawable instance is kept per row so that updateBackground can check by reference
     * whether it is already applied.
     */
    private val highlightBackground =
        context.getDrawable(R.drawable.reorder_stroke_background)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val dragHandle = holder.findViewById(R.id.dragHandle) as ViewGroup
        if (dragEnabled) {
            dragHandle.visibility = View.VISIBLE
            // The listener is called on every touch event the handle receives. Returning false
            // leaves the touch unconsumed.
            dragHandle.setOnTouchListener { _, _ ->
                listener.onPreferenceAttached(holder)
                false
            }
            dragHandle.contentDescription = dragHandle.context.getString(R.string.description_reorder)
        } else {
            dragHandle.visibility = View.GONE
        }

        val followImage = holder.findViewById(R.id.follow_unfollow_image) as ImageView
        followImage.setOnClickListener {
            // The order is read at tap time, so it reflects any reordering since the last bind.
            listener.onPreferenceSelected(order)
        }
        followImage.contentDescription = followImage.context.getString(R.string.following_edit_mode_unfollow, title)

        holder.setDividerAllowedAbove(!selected)
        holder.setDividerAllowedBelow(!selected)
        if (selected) {
            holder.itemView.translationZ =
                context.resources.getDimension(R.dimen.reorder_drag_background_elevation)
        } else {
            holder.itemView.translationZ = 0f
        }
        updateBackground(holder.itemView)
    }

    /**
     * Updates the highlight background of the itemView.
     */
    fun updateBackground(itemView: View) {
        // The background is assigned only when it differs from the wanted state, which avoids
        // resetting an already-applied drawable on every bind.
        if (selected && itemView.background != highlightBackground) {
            itemView.background = highlightBackground
        } else if (!selected && itemView.background != null) {
            itemView.background = null
        }
    }
}
