package com.samsung.android.app.spage.ui.news.provider

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.app.spage.ui.news.viewmodel.NewsViewModel

/** The news tab's view model of an activity, one for all its screens. */
object NewsViewModelProvider {
    @JvmStatic
    fun get(activity: FragmentActivity): NewsViewModel = ViewModelProvider(activity)[NewsViewModel::class.java]
}
