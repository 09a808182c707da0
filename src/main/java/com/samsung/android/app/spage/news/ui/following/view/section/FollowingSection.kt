/*
 * Holds what each following section shares: the followed items, one default preference per item,
 * and the header preference they sit under. A subclass binds the header first and then builds
 * default preferences whose taps go to its onItemClick. Edit, drag and removal callbacks stay
 * abstract for each section to route.
 */
package com.samsung.android.app.spage.news.ui.following.view.section

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.ui.following.view.preference.FollowingDefaultPreference
import com.samsung.android.app.spage.news.ui.following.view.preference.FollowingHeaderPreference
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingListItem
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowingViewModel

internal abstract class FollowingSection(
    val viewModel: FollowingViewModel,
    recyclerView: RecyclerView,
) {
    /**
     * Read once from the RecyclerView and used to build every preference.
     */
    val context: Context = recyclerView.context

    // Tagged with the concrete section's class name
    val logger: DebugLog by lazy { DebugLog().also { it.setTag(javaClass.simpleName) } }

    val defaultPreferences = mutableListOf<FollowingDefaultPreference>()

    val items = mutableListOf<FollowingListItem>()

    var enabled = true
        private set

    /**
     * Must be set through bindCategoryHeader before anything adds preferences or a summary;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var category: FollowingHeaderPreference

    open fun bindCategoryHeader(preferenceCategory: FollowingHeaderPreference) {
        category = preferenceCategory
        preferenceCategory.headerClickAction = { onHeaderClick() }
    }

    abstract fun onHeaderClick()

    abstract fun onItemClick(item: FollowingListItem)

    fun createDefaultPreference(model: FollowingListItem): FollowingDefaultPreference {
        return FollowingDefaultPreference(context).also {
            it.title = model.title
            it.imageLoader = model.state
            it.key = model.id
            it.setOnPreferenceClickListener { _ ->
                onItemClick(model)
                true
            }
        }
    }

    fun addDefaultPreferences() {
        logger.d("addDefaultPreferences")
        // Each preference's order is its index, so items appear in list order.
        defaultPreferences.forEachIndexed { index, preference ->
            preference.order = index
            category.addPreference(preference)
        }
    }

    abstract fun onEditEnabled()

    abstract fun onEditDisabled()

    // Edit mode drag/select dispatch
    abstract fun onDragStart()

    abstract fun onDragEnd()

    abstract fun onItemSelected(item: FollowingListItem)

    companion object

}
