/*
 * Each call looks up NotificationPreferences in the root scope of the given component's Koin
 * container, passing the optional qualifier and parameters through.
 */
package com.samsung.android.app.spage.news.common.analytics

import com.samsung.android.app.spage.news.ui.setting.view.notification.NotificationPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class KoinResolverLambda(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> NotificationPreferences {
    override fun invoke(): NotificationPreferences {
        // Nothing is cached here, so every invoke does a fresh lookup, and whether the same
        // instance comes back depends on how the root scope defines it.
        return component.getKoin().scopeRegistry.rootScope.get(NotificationPreferences::class, qualifier, parameters)
    }
}
