/*
 * Turns a flow of success results into a cold flow of legal content for one consent type. Nulls
 * are passed on, not filtered out.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.LegalContent
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LegalContentFlow(
    private val upstream: Flow<Result.Success<*>?>,
    private val consentType: ConsentType
) : Flow<LegalContent?> {
    /**
     * Each collect starts a fresh collection of the upstream and sends every value through a new
     * LegalContentCollector.
     */
    override suspend fun collect(collector: FlowCollector<LegalContent?>) {
        upstream.collect(LegalContentCollector(collector, consentType))
    }
}
