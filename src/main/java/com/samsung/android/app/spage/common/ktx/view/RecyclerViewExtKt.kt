/*
 * RecyclerView helpers. They switch off list effects, read the first visible position for linear
 * or grid layouts, and save and restore the layout manager's scroll state. saveScrollState and
 * restoreScrollState share the bundle key "list_state". Restoring waits for the next global layout
 * pass, so the state is applied once the view is laid out.
 */
package com.samsung.android.app.spage.common.ktx.view

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.t3
import androidx.recyclerview.widget.x3

/**
 * Switches off two list effects of the view, ignoring any failure.
 */
fun RecyclerView?.disableLayoutEffects() {
    // A null receiver is a no-op.
    this ?: return
    // Failures are swallowed; if the first call throws, the second is skipped.
    runCatching {
        t3(false)
        x3(false)
    }
}

fun RecyclerView.getFirstVisibleItemPosition(): Int {
    // With no attached children the result is NO_POSITION, and the layout manager is not
    // consulted.
    if (childCount == 0) {
        return RecyclerView.NO_POSITION
    }
    // Any other layout manager, or none, returns 0 rather than NO_POSITION.
    when (val lm = layoutManager) {
        is LinearLayoutManager -> return lm.findFirstVisibleItemPosition()
        is GridLayoutManager -> return lm.findFirstVisibleItemPosition()
        else -> return 0
    }
}

fun RecyclerView.getFirstCompletelyVisibleItemPosition(): Int {
    if (childCount == 0) {
        return RecyclerView.NO_POSITION
    }
    when (val lm = layoutManager) {
        is LinearLayoutManager -> return lm.findFirstCompletelyVisibleItemPosition()
        is GridLayoutManager -> return lm.findFirstCompletelyVisibleItemPosition()
        else -> return 0
    }
}

fun RecyclerView.restoreScrollState(savedState: Bundle?) {
    // The listener removes itself after its first call, so the state is applied only once. A null
    // bundle, or one without the key, passes null.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            layoutManager?.onRestoreInstanceState(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // API 33 adds the type-checked getParcelable; older releases use the
                    // deprecated untyped call.
                    savedState?.getParcelable("list_state", Parcelable::class.java)
                } else {
                    savedState?.getParcelable("list_state")
                },
            )
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    })
}

fun RecyclerView.saveScrollState(outState: Bundle) {
    // Stores null when no layout manager is set.
    outState.putParcelable("list_state", layoutManager?.onSaveInstanceState())
}
