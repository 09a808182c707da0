/*
 * Defers obtaining PublisherPreferences until invoke is called; construction just records the
 * component, the optional qualifier and the optional parameters supplier.
 */
package com.samsung.android.app.spage.news.data.publisher.repository

import com.samsung.android.app.spage.news.data.publisher.datasource.PublisherPreferences

import kotlin.jvm.functions.Function0

import org.koin.core.component.a_2

/** Resolves [PublisherPreferences] through the Koin component when invoked. */
internal class RemoteDataSourceFactory(
    private val component: a_2,
    private val qualifier: org.koin.core.qualifier.a_2?,
    private val parameters: Function0<*>?
) : Function0<PublisherPreferences> {
    /**
     * No field stores the outcome, so repeated calls repeat the whole lookup.
     */
    override fun invoke(): PublisherPreferences {
        // The class token, qualifier and parameters reach the last call in that order, unchanged.
        return component.I().e().e().e<PublisherPreferences>(
            PublisherPreferences::class,
            qualifier,
            parameters
        )
    }
}
