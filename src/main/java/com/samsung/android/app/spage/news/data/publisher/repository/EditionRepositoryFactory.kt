/*
 * Acts as a zero-argument function that yields an EditionRepository on demand; the constructor
 * only stores its three values, and no lookup happens until invoke runs.
 */
package com.samsung.android.app.spage.news.data.publisher.repository

import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository

import kotlin.jvm.functions.Function0

import org.koin.core.component.a_2

/** Resolves [EditionRepository] through the Koin component when invoked. */
internal class EditionRepositoryFactory(
    private val component: a_2,
    private val qualifier: org.koin.core.qualifier.a_2?,
    private val parameters: Function0<*>?
) : Function0<EditionRepository> {
    /**
     * Nothing is cached here, so every call repeats the lookup chain.
     */
    override fun invoke(): EditionRepository {
        // The qualifier and parameters are passed on exactly as given, null included.
        return component.I().e().e()
            .e<EditionRepository>(EditionRepository::class, qualifier, parameters)
    }
}
