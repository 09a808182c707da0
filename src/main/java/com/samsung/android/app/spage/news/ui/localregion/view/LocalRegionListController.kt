/*
 * Runs the local-region RecyclerView for the search screen. setupRecyclerView must run first,
 * because it sets the lateinit recyclerView, context and adapter that every other method uses.
 * Items go from the caller into the adapter through setItems. The adapter collects follow and
 * unfollow selections, and reportAndClear sends them to Braze and then empties them. Scroll
 * position is written to and read back from a Bundle through the view extensions.
 */
package com.samsung.android.app.spage.news.ui.localregion.view

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.r3
import androidx.recyclerview.widget.s3
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.common.ktx.view.restoreScrollState
import com.samsung.android.app.spage.common.ktx.view.saveScrollState
import com.samsung.android.app.spage.databinding.FragmentLocalBinding
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.ui.common.decoration.InsetDividerItemDecoration
import com.samsung.android.app.spage.news.ui.localregion.viewmodel.LocalRegionUiModel
import com.samsung.android.app.spage.news.ui.localregion.viewmodel.SearchViewModel

class LocalRegionListController(private val viewModel: SearchViewModel) {

    private lateinit var context: Context
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: LocalRegionAdapter

    /**
     * Only hands the position to the adapter's scrollPosition; how the adapter acts on it is up to
     * the adapter.
     */
    fun refreshItem(position: Int) {
        adapter.scrollPosition = position
    }

    fun setItems(items: List<LocalRegionUiModel>) {
        adapter.submitList(items)
    }

    fun saveScrollState(outState: Bundle) {
        recyclerView.saveScrollState(outState)
    }

    fun setupRecyclerView(binding: FragmentLocalBinding) {
        this.recyclerView = binding.recyclerView

        this.context = recyclerView.context
        adapter = LocalRegionAdapter(viewModel)
        recyclerView.adapter = adapter

        recyclerView.layoutManager = LinearLayoutManager(context)
        // With no item animator, list submissions and changes are applied without the default add,
        // remove or change animations.
        recyclerView.itemAnimator = null
        recyclerView.r3(true)
        recyclerView.s3(true)

        // The divider inset equals the checkbox width, so the decoration receives the same pixel
        // size the row layout uses for its checkbox column.
        val checkBoxWidth =
            context.resources.getDimensionPixelSize(
                DimenResourceIds.following_local_checkbox_width
            )
        recyclerView.addItemDecoration(
            InsetDividerItemDecoration(context, checkBoxWidth)
        )
    }

    fun restoreScrollState(savedInstanceState: Bundle?) {
        recyclerView.restoreScrollState(savedInstanceState)
    }

    fun reportAndClear() {
        // toList() takes a snapshot before iterating, so the loop works on a copy rather than on
        // the live collection that is cleared below.
        adapter.checkedItems.toList().forEach {
            BrazeEventTracker.trackFollowLocation(it.id, it.name)
        }
        adapter.uncheckedItems.toList().forEach {
            BrazeEventTracker.trackUnfollowLocation(it.id, it.name)
        }
        // Clearing comes after both loops, so each selection is reported once per call. A second
        // call with no new selections sends no events.
        adapter.checkedItems.clear()
        adapter.uncheckedItems.clear()
    }
}
