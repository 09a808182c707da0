/*
 * Resolves an AccountApi from the Koin container on every invocation, passing the stored qualifier
 * and optional parameters factory to the lookup.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.data.api.webserver.v2.account.AccountApi
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class AccountApiProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> AccountApi {
    /**
     * Nothing is cached here, so each call repeats the Koin lookup.
     */
    override fun invoke() =
        koinComponent.getKoin().get<AccountApi>(AccountApi::class, qualifier, parameters)
}
