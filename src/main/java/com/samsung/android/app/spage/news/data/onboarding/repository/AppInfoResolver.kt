/*
 * Resolves an AppInfoProvider from the Koin container on every invocation, passing the stored
 * qualifier and optional parameters factory to the lookup.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class AppInfoResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AppInfoProvider {
    /**
     * Nothing is cached here, so each call repeats the Koin lookup.
     */
    override fun invoke() =
        koinComponent.getKoin().get<AppInfoProvider>(AppInfoProvider::class, qualifier, parameters)
}
