/*
 * Gives the fragment's current host activity per call; requireActivity throws
 * IllegalStateException if no activity is attached.
 */
package com.samsung.android.app.spage.news.ui.today.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityLookup(public final val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
