package com.samsung.android.app.spage.ui.common.list

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.samsung.android.app.spage.ui.common.widget.CustomRecyclerView

/**
 * Base of the tabbed version's list screens (T is the list's adapter): the screen's list is the
 * CustomRecyclerView in its view, whose action mode holds the selection.
 */
abstract class BaseListFragment<T> : Fragment() {

    /** The screen's list; only while the fragment has its view. */
    fun getRecyclerView(): CustomRecyclerView =
        view?.let { findList(it) } ?: throw IllegalStateException("$this has no list")

    /** Ends the selection (the list's action mode), if one is running. */
    fun finishActionMode() {
        view?.let { findList(it) }?.getActionMode()?.finish()
    }

    private fun findList(view: View): CustomRecyclerView? {
        if (view is CustomRecyclerView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findList(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
