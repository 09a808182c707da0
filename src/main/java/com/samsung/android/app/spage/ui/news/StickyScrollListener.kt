/*
 * On every scroll change of the observed view, notifies the fragment of idle, layout and direction
 * changes, and copies the vertical offset onto the sticky scroll view.
 */
package com.samsung.android.app.spage.ui.news

import android.view.View
import com.samsung.android.app.spage.ui.news.view.StickyNestedScrollView

internal class StickyScrollListener(private val stickyView: StickyNestedScrollView, private val fragment: NewsFragment) : View.OnScrollChangeListener {
    override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        fragment.onScrollIdle()
        fragment.onLayoutChanged()
        // Copying scrollY keeps the sticky view at the same vertical offset as the view that
        // scrolled.
        stickyView.scrollY = scrollY

        stickyView.overScrollMode = View.OVER_SCROLL_ALWAYS
        // Both new and old offsets are passed, so the fragment can compare them.
        fragment.onScrollDirection(scrollY, oldScrollY)
    }
}
