/*
 * Supplies a LegalConsentDao on demand by resolving it from Koin's root scope with the stored
 * qualifier and parameters each time it is invoked.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentDao
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class OnboardingDaoProvider(
    private val `$component`: KoinComponent,
    private val `$qualifier`: Qualifier?,
    private val `$parameters`: ParametersDefinition?
) : () -> LegalConsentDao {
    override fun invoke(): LegalConsentDao {
        // Nothing is cached here, so each call queries the registry again.
        return `$component`.getKoin().scopeRegistry.rootScope.get(LegalConsentDao::class, `$qualifier`, `$parameters`)
    }
}
