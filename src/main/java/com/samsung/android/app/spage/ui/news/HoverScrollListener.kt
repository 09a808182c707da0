/*
 * Keeps two recycler views in step while a StickyNestedScrollView pins or releases a view. When
 * sticking begins, the category list's scroll state is copied onto the sticky list, which is shown
 * only if the adapter has items. On release the state is copied back, the sticky list is hidden
 * and the fragment is told scrolling is idle. The saved state field is overwritten on each copy
 * and only carries state between the two layout managers.
 */
package com.samsung.android.app.spage.ui.news

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.ui.news.view.StickyNestedScrollView

class HoverScrollListener internal constructor(private val stickyView: StickyNestedScrollView, private val fragment: NewsFragment) : StickyNestedScrollView.OnStickyListener {

    private var savedLayoutState: Parcelable? = null

    override fun canStick(view: View): Boolean {
        fragment.appLogger().d("HOVER scroll start ")

        val listScrollView: RecyclerView = fragment.dataBinding.categoryRecyclerview
        val hoverListScrollView: RecyclerView = fragment.dataBinding.stickyRecyclerview
        // Copying before the sticky list is shown lets it appear at the same scroll position as
        // the category list.
        syncLayoutState(listScrollView, hoverListScrollView)

        fragment.dataBinding.stickyRecyclerview.setBackgroundColor(stickyView.resources.getColor(R.color.main_bg_color, null))

        // With an empty adapter this returns false and leaves the sticky list's visibility
        // unchanged.
        return if (fragment.categoryArticlesAdapter.itemCount != 0) {
            fragment.dataBinding.stickyRecyclerview.visibility = View.VISIBLE
            true
        } else {
            false
        }
    }

    override fun onStickyViewReleased(view: View) {
        fragment.appLogger().d("HOVER scroll stop ")

        val listScrollView: RecyclerView = fragment.dataBinding.stickyRecyclerview
        val hoverListScrollView: RecyclerView = fragment.dataBinding.categoryRecyclerview
        syncLayoutState(listScrollView, hoverListScrollView)

        // INVISIBLE rather than GONE keeps the sticky list's space in the layout.
        fragment.dataBinding.stickyRecyclerview.visibility = View.INVISIBLE

        // The scrolling-to-top flag is cleared before onScrollIdle runs.
        if (fragment.isScrollingToTopFlag()) {
            fragment.setScrollingToTop(false)
        }

        fragment.onScrollIdle()
    }

    /**
     * If the source view or its layout manager is null, null is saved and then passed to the
     * target's restore; a null target skips the restore.
     */
    private fun syncLayoutState(from: RecyclerView?, to: RecyclerView?) {
        savedLayoutState = from?.layoutManager?.onSaveInstanceState()
        to?.layoutManager?.onRestoreInstanceState(savedLayoutState)
    }
}
