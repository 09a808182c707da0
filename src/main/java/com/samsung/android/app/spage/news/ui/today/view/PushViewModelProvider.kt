/*
 * Resolves a NewsPushDialogViewModel through Koin when invoked, placing it in the ViewModelStore
 * of the owner that ownerProducer returns at that moment. Creation extras come from the given
 * producer, else from an activity owner's defaults, else from the fragment's defaults. The
 * fragment's Koin scope supplies dependencies, and the qualifier and parameters are handed to Koin
 * unchanged.
 */
package com.samsung.android.app.spage.news.ui.today.view

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.samsung.android.app.spage.news.ui.push.viewmodel.NewsPushDialogViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PushViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // Calling ownerProducer here defers the owner choice until the view model is first needed.
        val owner: ViewModelStoreOwner = ownerProducer.invoke()
        val viewModelStore = owner.viewModelStore
        // Given extras first, then the owning activity's defaults, then the fragment's own.
        val extras: CreationExtras = extrasProducer?.invoke()
            ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // The null third argument is the view model key.
        return resolveViewModel(NewsPushDialogViewModel::class, viewModelStore, null, extras, qualifier, scope, parametersProducer)
    }
}
