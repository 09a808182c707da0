/*
 * Turns the recycler view's overscroll effect off when it cannot scroll horizontally in either
 * direction, and on otherwise, rechecking after every child attach or detach.
 */
package com.samsung.android.app.spage.ui.news

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OverScrollListener internal constructor(private val recyclerView: RecyclerView) : RecyclerView.OnChildAttachStateChangeListener {

    private fun postOverScrollUpdate(view: View) {
        // Posting defers the check to a later message on the main thread, after the attach or
        // detach callback has returned.
        view.post {
            recyclerView.overScrollMode = if (recyclerView.canScrollHorizontally(-1).not() && recyclerView.canScrollHorizontally(1).not()) {
                View.OVER_SCROLL_NEVER
            } else {
                View.OVER_SCROLL_ALWAYS
            }
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
        postOverScrollUpdate(view)
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        postOverScrollUpdate(view)
    }
}
