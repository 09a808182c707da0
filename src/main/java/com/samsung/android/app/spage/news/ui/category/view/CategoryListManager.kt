/*
 * Sets up the category RecyclerView and reports the follow choices its adapter collects. setup
 * must be called before any other method, because the context, recycler view and adapter are
 * lateinit and it assigns them. After that, submitList forwards lists to the adapter, saveState
 * and restoreState store the scroll position in a Bundle, and clearAll turns the adapter's checked
 * and unchecked sets into analytics events before emptying them.
 */
package com.samsung.android.app.spage.news.ui.category.view

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.r3
import androidx.recyclerview.widget.s3
import androidx.recyclerview.widget.v3
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.common.ktx.view.restoreScrollState
import com.samsung.android.app.spage.common.ktx.view.saveScrollState
import com.samsung.android.app.spage.databinding.CategoryFragmentBinding
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.ui.category.viewmodel.CategoryUiModel
import com.samsung.android.app.spage.news.ui.category.viewmodel.CategoryViewModel
import com.samsung.android.app.spage.news.ui.common.decoration.InsetDividerItemDecoration

class CategoryListManager(private val viewModel: CategoryViewModel) {
    /**
     * All three fields are assigned only in setup; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CategoryAdapter

    fun submitList(categoryList: List<CategoryUiModel>) {
        adapter.submitList(categoryList)
    }

    fun saveState(outState: Bundle) {
        recyclerView.saveScrollState(outState)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        recyclerView.restoreScrollState(savedInstanceState)
    }

    fun setup(bindingList: CategoryFragmentBinding) {
        recyclerView = bindingList.recyclerView
        context = recyclerView.context

        // Each setup builds a fresh adapter, so any pending checked or unchecked items held by the
        // previous adapter are lost.
        adapter = CategoryAdapter(viewModel)
        with(recyclerView) {
            // Inside with(recyclerView), a bare adapter would mean the RecyclerView's own
            // property, so the manager's field is named explicitly.
            adapter = this@CategoryListManager.adapter
            layoutManager = LinearLayoutManager(context)
            // With no item animator, list changes appear at once without animation.
            itemAnimator = null
            r3(true)
            v3(false)
            s3(true)

            // The photo checkbox width in pixels is passed to the divider decoration as its base
            // thickness.
            val baseThickness = context.resources.getDimensionPixelSize(
                DimenResourceIds.photo_checkbox_width
            )
            addItemDecoration(InsetDividerItemDecoration(context, baseThickness))
        }
    }

    // Reports the pending follow/unfollow changes, then forgets them.
    fun clearAll() {
        // Each set is copied with toList before iterating, and both are cleared only after both
        // loops, so every pending change is logged exactly once per call.
        adapter.checkedItems.toList().forEach { category ->
            NewsEventLogger.logCategoryFollow(AnalyticsScreen4.FOLLOWING_TAB_MANAGE, category.id)
            BrazeEventTracker.trackFollowTopic(category.id, category.name)
        }
        adapter.uncheckedItems.toList().forEach { category ->
            NewsEventLogger.logCategoryUnfollow(AnalyticsScreen4.FOLLOWING_TAB_MANAGE, category.id)
            BrazeEventTracker.trackUnfollowTopic(category.id, category.name)
        }

        adapter.checkedItems.clear()
        adapter.uncheckedItems.clear()
    }
}
