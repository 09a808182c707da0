package com.samsung.android.app.spage.common.util.ext

import androidx.fragment.app.FragmentManager

/**
 * The count is read once, then that many pops are queued asynchronously.
 */
fun FragmentManager.popAllBackStack() {
    repeat(this.backStackEntryCount) {
        this.popBackStack()
    }
}
