// Stand-in for the vendor fork of AppBarLayout's state query, which the served AppBarLayout lacks
// (its callers use the fork's minified names, S().a()): the state is read from the offset that the
// layout's behavior holds: 0 expanded, 1 collapsed, 3 between the two.
package com.google.android.material.appbar

import androidx.coordinatorlayout.widget.CoordinatorLayout

class AppBarLayoutState(private val state: Int) {
    fun a(): Int = state
}

fun AppBarLayout.S(): AppBarLayoutState {
    val behavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior
    val offset = behavior?.topAndBottomOffset ?: 0
    return AppBarLayoutState(
        when {
            offset == 0 -> 0
            -offset >= totalScrollRange -> 1
            else -> 3
        },
    )
}
