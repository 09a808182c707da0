/*
 * Resolves a NewsTipsViewModel through Koin when invoked, keeping it in the store of the owner
 * that ownerProducer returns and using the fragment's Koin scope, qualifier and parameters.
 */
package com.samsung.android.app.spage.news.ui.today.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.samsung.android.app.spage.news.ui.today.viewmodel.NewsTipsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TodayViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModelStore = ownerProducer.invoke().viewModelStore
        // Unlike the other view model providers here, an activity owner's defaults are never
        // consulted: without given extras the fragment's defaults are used, even when the owner is
        // an activity.
        val extras: CreationExtras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(NewsTipsViewModel::class, viewModelStore, null, extras, qualifier, scope, parametersProducer)
    }
}
