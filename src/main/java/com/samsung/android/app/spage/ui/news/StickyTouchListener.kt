/*
 * Watches touches on a view: lifting a finger starts the sticky view's scroll-stop check, and any
 * touch clears the fragment's scrolling-to-top flag.
 */
package com.samsung.android.app.spage.ui.news

import android.view.MotionEvent
import android.view.View
import com.samsung.android.app.spage.ui.news.view.StickyNestedScrollView

internal class StickyTouchListener(private val stickyView: StickyNestedScrollView, private val fragment: NewsFragment) : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            stickyView.startScrollStopCheck()
        }
        if (fragment.isScrollingToTopFlag()) {
            fragment.setScrollingToTop(false)
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
