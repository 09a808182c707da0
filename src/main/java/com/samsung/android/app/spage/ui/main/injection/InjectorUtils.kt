package com.samsung.android.app.spage.ui.main.injection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.samsung.android.app.spage.ui.common.model.CommonViewModel
import org.koin.android.ext.android.get

/** The tabbed version's view-model factories, with their data from the app's Koin graph. */
object InjectorUtils {
    fun provideViewModelFactory(fragment: Fragment): ViewModelProvider.Factory =
        viewModelFactory {
            initializer { CommonViewModel(fragment.get()) }
        }
}
