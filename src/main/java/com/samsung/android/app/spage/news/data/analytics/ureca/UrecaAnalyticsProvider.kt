package com.samsung.android.app.spage.news.data.analytics.ureca

import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaConfig
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceStatusSource
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * UReCa analytics provider. Supplies the campaign id (edition id) and the opt-in state
 * (ad service ready), read from the repositories on every call.
 */
class UrecaAnalyticsProvider : UrecaConfig, KoinComponent {

    /**
     * Koin's inject() resolves lazily on first access. The getters below read the current values
     * on every call, so later edition or ad-service changes show up.
     */
    val editionRepository: EditionRepository by inject()
    val adServiceRepository: AdServiceStatusSource by inject()

    override fun getCampaignId(): String = editionRepository.getEditionId()

    override fun isOptedIn(): Boolean = adServiceRepository.isAdServiceReady()
}
