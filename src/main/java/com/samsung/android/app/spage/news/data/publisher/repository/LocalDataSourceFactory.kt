/*
 * Builds nothing when constructed: the component, qualifier and parameters are held untouched
 * until invoke asks the chain for a PublishersDataSource.
 */
package com.samsung.android.app.spage.news.data.publisher.repository

import com.samsung.android.app.spage.news.data.publisher.datasource.PublishersDataSource

import kotlin.jvm.functions.Function0

import org.koin.core.component.a_2

/** Resolves [PublishersDataSource] through the Koin component when invoked. */
internal class LocalDataSourceFactory(
    private val component: a_2,
    private val qualifier: org.koin.core.qualifier.a_2?,
    private val parameters: Function0<*>?
) : Function0<PublishersDataSource> {
    /**
     * With no stored result, each invocation performs a fresh lookup.
     */
    override fun invoke(): PublishersDataSource {
        // The class token fixes the requested type, while the nullable qualifier and parameters
        // pass through unchanged.
        return component.I().e().e()
            .e<PublishersDataSource>(PublishersDataSource::class, qualifier, parameters)
    }
}
