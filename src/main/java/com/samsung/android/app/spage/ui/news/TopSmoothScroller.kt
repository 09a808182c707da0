/*
 * Smooth scroller that takes 2.5 times the base time per pixel, so scrolls run 2.5 times slower,
 * and snaps to any position.
 */
package com.samsung.android.app.spage.ui.news

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class TopSmoothScroller(view: RecyclerView, context: Context) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return super.calculateSpeedPerPixel(displayMetrics) * 2.5f
    }

    override fun getVerticalSnapPreference(): Int {
        // SNAP_TO_ANY scrolls only as far as needed to bring the target fully into view, rather
        // than aligning it to the start or end.
        return SNAP_TO_ANY
    }
}
