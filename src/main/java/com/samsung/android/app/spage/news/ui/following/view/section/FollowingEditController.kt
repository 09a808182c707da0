/*
 * Keeps a section's items, its default preferences and its edit preferences aligned by index, and
 * puts one of the two preference sets under the section's header. setItems rebuilds all three
 * lists, and showDefaultPreferences and showEditPreferences switch the shown set. An
 * ItemTouchHelper attached in init drives drags: each move swaps items and default preferences
 * together, and the end of a drag and removal taps go back to the section.
 */
package com.samsung.android.app.spage.news.ui.following.view.section

import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.common.ktx.collections.swap
import com.samsung.android.app.spage.news.ui.following.view.preference.FollowingEditPreference
import com.samsung.android.app.spage.news.ui.following.view.preference.FollowingReorderCallback
import com.samsung.android.app.spage.news.ui.following.view.preference.PreferenceListener
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingListItem

/**
 * Shared edit behavior of a section: edit preferences, drag reordering and item removal,
 * and switching between default and edit preferences.
 */
internal class FollowingEditController(private val section: FollowingSection, private val recyclerView: RecyclerView) {

    private val context by lazy { recyclerView.context }

    fun startDrag(offset: Int) {
        // Only stores the offset on the reorder callback; the drag itself starts from the
        // listener's onPreferenceAttached.
        touchCallback.dragOffset = offset
    }


    private val editPreferences = mutableListOf<FollowingEditPreference>()


    fun addEditPreferences() {
        section.logger.d("addEditPreferences")
        // Each order is set from the list index, so edit preferences appear in list order.
        editPreferences.forEachIndexed { index, preference ->
            preference.order = index
            section.category.addPreference(preference)
        }
    }

    fun updatePreferences(editMode: Boolean) {
        if (editMode) {
            addEditPreferences()
        } else {
            section.addDefaultPreferences()
        }
    }


    fun setItems(list: MutableList<FollowingListItem>, editMode: Boolean) {
        // All three lists are cleared and refilled together, so index i refers to the same item in
        // each.
        section.items.clear()
        section.defaultPreferences.clear()
        editPreferences.clear()
        // Items are added before the loop, so createEditPreference sees the full list size.
        section.items.addAll(list)
        section.items.forEach {
            section.defaultPreferences.add(section.createDefaultPreference(it))
            editPreferences.add(createEditPreference(it))
        }
        // Old preferences are removed even when the section is disabled, which leaves the header
        // empty.
        section.category.removeAll()
        if (section.enabled) {
            updatePreferences(editMode)
        }
    }

    fun createEditPreference(item: FollowingListItem): FollowingEditPreference {
        return FollowingEditPreference(context, listener).also {
            it.title = item.title
            it.key = item.id
            // Dragging is allowed only with at least two items, so a single item gets false.
            it.dragEnabled = section.items.size > 1
        }
    }

    fun showDefaultPreferences() {
        if (section.enabled) {
            section.category.removeAll()
            updatePreferences(false)
        }
    }

    fun showEditPreferences() {
        if (section.enabled) {
            section.category.removeAll()
            updatePreferences(true)
        }
    }


    private val touchHelper by lazy {
        ItemTouchHelper(touchCallback)
    }

    private val listener: PreferenceListener = object : PreferenceListener {
        override fun onPreferenceAttached(holder: PreferenceViewHolder) {
            touchHelper.startDrag(holder)
        }

        override fun onPreferenceSelected(position: Int) {
            // getOrNull gives null for a position outside the list, and the tap is then ignored.
            section.items.toList().getOrNull(position)?.let { item ->
                section.onItemSelected(item)
            }
        }
    }

    private val touchCallback = object : FollowingReorderCallback(editPreferences) {
        override fun swapItems(from: Int, to: Int) {
            super.swapItems(from, to)
            // The positions are exchanged before the list swap. For example, with from=1 and
            // to=2, the item at 1 gets position 2 and the item at 2 gets position 1.
            section.items[from].position = to
            section.items[to].position = from
            section.items.swap(from, to)
            // Default preferences are swapped along with the items, so the index alignment
            // survives the drag.
            section.defaultPreferences.swap(from, to)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // The drag has finished here, and the section passes its new item order to the view
            // model.
            section.onDragEnd()
        }
    }

    init {
        // Runs after every property initializer above, so touchCallback and editPreferences
        // already exist when touchHelper is first created here.
        touchHelper.attachToRecyclerView(recyclerView)
    }
}
