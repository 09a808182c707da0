/*
 * Base click listener that forwards a click to onDebouncedClick only if more than 700 ms have
 * passed since the last click on any instance.
 */
package com.samsung.android.app.spage.news.ui.common

import android.os.SystemClock
import android.view.View

internal abstract class DebouncedClickListener : View.OnClickListener {
    companion object {
        private const val DEBOUNCE_THRESHOLD = 700L

        // Shared by all listeners, so a click anywhere debounces the others too.
        private var lastClickTime: Long = 0L
    }

    override fun onClick(v: View) {
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = currentTime - lastClickTime
        // The time is stored even when the click is dropped, so taps every 500 ms are all dropped
        // after the first one passes.
        lastClickTime = currentTime
        if (elapsedTime > DEBOUNCE_THRESHOLD) {
            onDebouncedClick(v)
        }
    }

    protected abstract fun onDebouncedClick(v: View)
}
