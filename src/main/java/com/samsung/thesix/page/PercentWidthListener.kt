/*
 * Sets a view's width to a percentage of its parent's width once, after the layout pass it is
 * registered for, and hides the view when that width is zero; for example a 400 px parent at 25
 * percent gives 100 px.
 */
package com.samsung.thesix.page

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

class PercentWidthListener constructor(
    private val targetView: View,
    private val percent: Float
) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removing itself first makes this one-shot, so the relayout requested below does not run
        // it again.
        v.removeOnLayoutChangeListener(this)
        val parent: ViewGroup = targetView.parent as ViewGroup
        val width = (parent.width * 0.01 * percent).toInt()
        val params: ConstraintLayout.LayoutParams = targetView.layoutParams as ConstraintLayout.LayoutParams
        params.width = width
        targetView.invalidate()
        targetView.requestLayout()
        targetView.visibility = if (width == 0) View.INVISIBLE else View.VISIBLE
    }
}
