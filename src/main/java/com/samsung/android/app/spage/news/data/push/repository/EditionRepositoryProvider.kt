/*
 * Supplies an EditionRepository by resolving it from the Koin root scope whenever invoked, passing
 * through the optional qualifier and parameters given at construction.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository

// 의존성 프로바이더들
class EditionRepositoryProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> EditionRepository {
    /**
     * The lookup runs on every call, since no resolved instance is kept.
     */
    override fun invoke(): EditionRepository = component.getKoin().scopeRegistry.rootScope.get(EditionRepository::class, qualifier, parameters)
}
