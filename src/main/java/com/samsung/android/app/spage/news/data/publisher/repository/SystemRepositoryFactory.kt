/*
 * Holds the inputs for a later SystemRepository2 lookup and exposes it as a plain Function0, so
 * nothing is resolved until invoke runs.
 */
package com.samsung.android.app.spage.news.data.publisher.repository

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2

import kotlin.jvm.functions.Function0

import org.koin.core.component.a_2

/** Resolves [SystemRepository2] through the Koin component when invoked. */
internal class SystemRepositoryFactory(
    private val component: a_2,
    private val qualifier: org.koin.core.qualifier.a_2?,
    private val parameters: Function0<*>?
) : Function0<SystemRepository2> {
    /**
     * Repeats the full lookup on every call because nothing is kept.
     */
    override fun invoke(): SystemRepository2 {
        // The qualifier and parameters, either of which may be null, are forwarded untouched.
        return component.I().e().e().e<SystemRepository2>(
            SystemRepository2::class,
            qualifier,
            parameters
        )
    }
}
