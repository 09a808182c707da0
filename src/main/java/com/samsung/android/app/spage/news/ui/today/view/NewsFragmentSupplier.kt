/*
 * Returns the same fragment, given at construction, every time it is invoked.
 */
package com.samsung.android.app.spage.news.ui.today.view

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0

class NewsFragmentSupplier(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
