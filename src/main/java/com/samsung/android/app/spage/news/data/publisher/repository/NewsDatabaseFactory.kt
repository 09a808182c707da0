/*
 * Wraps a deferred PublisherDao lookup as a Function0, so callers can hold it and resolve the DAO
 * only when they first need it.
 */
package com.samsung.android.app.spage.news.data.publisher.repository

import com.samsung.android.app.spage.news.data.db.PublisherDao

import kotlin.jvm.functions.Function0

import org.koin.core.component.a_2

/** Resolves [PublisherDao] through the Koin component when invoked. */
internal class NewsDatabaseFactory(
    private val component: a_2,
    private val qualifier: org.koin.core.qualifier.a_2?,
    private val parameters: Function0<*>?
) : Function0<PublisherDao> {
    /**
     * Keeps no result between calls; each call starts the chain again.
     */
    override fun invoke(): PublisherDao {
        // A null qualifier or parameters value is forwarded as is.
        return component.I().e().e()
            .e<PublisherDao>(PublisherDao::class, qualifier, parameters)
    }
}
