/*
 * Lazily resolves an AccountRepository from Koin's root scope each time it is invoked, using the
 * qualifier and parameters it was given at construction.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.common.account.AccountRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class AccountManagerProvider(
    private val `$component`: KoinComponent,
    private val `$qualifier`: Qualifier?,
    private val `$parameters`: ParametersDefinition?
) : () -> AccountRepository {
    override fun invoke(): AccountRepository {
        // This class keeps no instance of its own, so every invoke repeats the lookup.
        return `$component`.getKoin().scopeRegistry.rootScope.get(AccountRepository::class, `$qualifier`, `$parameters`)
    }
}
