/*
 * Resolves a MainTabViewModel through Koin when invoked, keeping it in the ViewModelStore of
 * whichever owner ownerProducer returns. Creation extras fall back from the given producer to an
 * activity owner's defaults and then to the fragment's defaults. Dependencies come from the
 * fragment's Koin scope, while qualifier and parameters are passed through unchanged.
 */
package com.samsung.android.app.spage.news.ui.today.view

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class CommonViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // ownerProducer runs on every invoke, so the owner is chosen at call time rather than at
        // construction.
        val owner: ViewModelStoreOwner = ownerProducer.invoke()
        val viewModelStore = owner.viewModelStore
        // Given extras first, then the owning activity's defaults, then the fragment's own.
        val extras: CreationExtras = extrasProducer?.invoke()
            ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // The null argument is the view model key, leaving key selection to Koin.
        return resolveViewModel(MainTabViewModel::class, viewModelStore, null, extras, qualifier, scope, parametersProducer)
    }
}
