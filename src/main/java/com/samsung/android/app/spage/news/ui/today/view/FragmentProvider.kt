/*
 * Returns the fragment it was built with, as a function value.
 */
package com.samsung.android.app.spage.news.ui.today.view

import androidx.fragment.app.Fragment

class FragmentProvider(public final val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
