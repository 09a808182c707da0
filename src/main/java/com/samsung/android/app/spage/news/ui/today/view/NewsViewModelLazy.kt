/*
 * Supplies the TodayViewModel for a fragment on demand: each invoke reads the store from
 * storeProducer, picks creation extras and takes the fragment's Koin scope. It then passes all of
 * these, with the optional qualifier and parameters, to Koin's resolveViewModel.
 */
package com.samsung.android.app.spage.news.ui.today.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel


import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the view model through Koin, scoped to the fragment.
class NewsViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras?>?,
    private val parameters: Function0<ParametersHolder>?,
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // storeProducer is called on every invoke, and the owner it returns, not necessarily this
        // fragment, holds the view model and sets its lifetime.
        val store = storeProducer().viewModelStore
        // When extrasProducer is null or yields null, the fragment's default creation extras are
        // used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras

        val clazz = TodayViewModel::class

        val scope = fragment.getKoinScope()

        // The return type is plain ViewModel, not TodayViewModel.
        return resolveViewModel(
            clazz,
            store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters,
        )
    }
}
