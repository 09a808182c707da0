/*
 * Provides a PublisherRepository lazily by asking the Koin root scope for it whenever this
 * function object is called.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository

class PublisherRepositoryProvider(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> PublisherRepository {
    /**
     * No caching happens here, so repeated calls repeat the resolution with the same qualifier and
     * parameters.
     */
    override fun invoke(): PublisherRepository = component.getKoin().scopeRegistry.rootScope.get(PublisherRepository::class, qualifier, parameters)
}
