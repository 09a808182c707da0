/*
 * Supplies the ViewModelStore of the fragment's host activity, looked up anew on every invoke
 * call.
 */
package com.samsung.android.app.spage.ui.news

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // requireActivity throws IllegalStateException while the fragment is not attached to an
        // activity.
        return fragment.requireActivity().viewModelStore
    }
}
