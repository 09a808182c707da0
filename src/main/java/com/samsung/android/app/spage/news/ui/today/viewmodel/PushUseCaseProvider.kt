/*
 * Supplies ReSyncPushDataIfNeedUseCase lazily through invoke, resolving it from the Koin root
 * scope of the given component.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.push.usecase.ReSyncPushDataIfNeedUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class PushUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ReSyncPushDataIfNeedUseCase> {
    override fun invoke(): ReSyncPushDataIfNeedUseCase {
        // No instance is cached here, so each call returns whatever Koin's definition yields at
        // that time.
        return component.getKoin().scopeRegistry.rootScope
            .get(ReSyncPushDataIfNeedUseCase::class, qualifier, parameters)
    }
}
