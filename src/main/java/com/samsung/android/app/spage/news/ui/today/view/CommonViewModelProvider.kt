/*
 * Resolves a DeepLinkViewModel through Koin when invoked, storing it in the ViewModelStore of the
 * owner supplied at call time. If no extras producer is given and the owner is an activity, that
 * activity's default creation extras are used; otherwise the fragment's defaults apply. The Koin
 * scope is always the fragment's, and qualifier and parameters are forwarded as given.
 */
package com.samsung.android.app.spage.news.ui.today.view

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.samsung.android.app.spage.news.ui.common.viewmodel.DeepLinkViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class CommonViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner is fetched fresh on each call, so sharing depends on what ownerProducer
        // returns then.
        val owner: ViewModelStoreOwner = ownerProducer.invoke()
        val viewModelStore = owner.viewModelStore
        // Given extras first, then the owning activity's defaults, then the fragment's own.
        val extras: CreationExtras = extrasProducer?.invoke()
            ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // The third argument, the view model key, is passed as null.
        return resolveViewModel(DeepLinkViewModel::class, viewModelStore, null, extras, qualifier, scope, parametersProducer)
    }
}
