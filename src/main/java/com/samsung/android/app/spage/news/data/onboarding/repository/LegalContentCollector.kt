/*
 * Passes each success result downstream as the legal content stored under the consent type's key.
 * A null result, a null legal field or a missing key all send null downstream.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.LegalContent
import com.samsung.android.app.spage.news.domain.config.entity.LegalResponse
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import kotlinx.coroutines.flow.FlowCollector

internal class LegalContentCollector(
    private val downstream: FlowCollector<LegalContent?>,
    private val consentType: ConsentType
) : FlowCollector<Result.Success<*>?> {
    override suspend fun emit(value: Result.Success<*>?) {
        // data must be a LegalResponse or null. Any other runtime type makes this cast throw
        // ClassCastException.
        downstream.emit((value?.data as LegalResponse?)?.legal?.get(consentType.key))
    }
}
