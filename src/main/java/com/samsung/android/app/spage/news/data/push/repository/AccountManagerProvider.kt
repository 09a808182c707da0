/*
 * Resolves an AccountRepository from the Koin root scope each time it is invoked, which defers the
 * lookup until the value is first needed.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.common.account.AccountRepository

class AccountManagerProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> AccountRepository {
    /**
     * Nothing is cached here, so every call repeats the lookup with the stored qualifier and
     * parameters.
     */
    override fun invoke(): AccountRepository = component.getKoin().scopeRegistry.rootScope.get(AccountRepository::class, qualifier, parameters)
}
