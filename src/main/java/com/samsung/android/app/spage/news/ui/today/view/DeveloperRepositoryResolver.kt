/*
 * Fetches the DeveloperRepository from the Koin scope of the stored component each time it is
 * invoked, forwarding the stored qualifier and parameters; the result is returned typed as Any?.
 */
package com.samsung.android.app.spage.news.ui.today.view

import android.content.ComponentCallbacks
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DeveloperRepositoryResolver(public final val callbacks: ComponentCallbacks,
 public final val qualifier: Qualifier?,  public final val parametersProducer: ParametersDefinition?) : () -> Any? {
    override fun invoke(): Any? {
        // The scope is looked up per call, not cached at construction.
        val scope = callbacks.getKoinScope()
        val qualifier = this.qualifier
        val parametersProducer = this.parametersProducer
        return scope.get<DeveloperRepository>(DeveloperRepository::class, qualifier, parametersProducer)
    }
}
