/*
 * Combines the client config, the stored consent regulation and the ads-enabled flag into one
 * stream that says which consent framework to present. With ads on, the config's decision method
 * and the regulation type must match as a pair to give GCF or TCF; every other mix gives NONE.
 * With ads off, stored ad preferences are reset and null is emitted. Consecutive equal results are
 * dropped.
 */
package com.samsung.android.app.spage.news.domain.adservice.usecase

import com.samsung.android.app.spage.news.domain.adservice.entity.AdConsentType
import com.samsung.android.app.spage.news.domain.adservice.entity.ConsentRegulation
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServicePreferences
import com.samsung.android.app.spage.news.domain.config.entity.PersonalizationDecisionMethod
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class GetAdsCFTUseCase(
    private val adsConsentRepository: AdServicePreferences,
    private val configRepository: ConfigRepository
) {

    /**
     * combine waits until each of the three sources has emitted once, then re-runs on any later
     * change.
     */
    fun getAdsCFTFlow() = combine(
        configRepository.observeClientVersion(),
        adsConsentRepository.observeAdRequests(),
        adsConsentRepository.observeAdState()
    ) { config, consentState, adsEnabled ->
        if (adsEnabled) {
            val method = PersonalizationDecisionMethod.fromValue(config?.newsConfig?.personalizationDecisionMethod)

            val showGCF = method == PersonalizationDecisionMethod.APPLY_ALWAYS &&
                consentState is ConsentRegulation.GcfRegulation

            // For example, BASED_ON_TCF with a GcfRegulation matches neither pair and yields NONE.
            val showTCF = method == PersonalizationDecisionMethod.BASED_ON_TCF && consentState is ConsentRegulation.TcfRegulation

            if (showGCF) {
                AdConsentType.GCF
            } else if (showTCF) {
                AdConsentType.TCF
            } else {
                AdConsentType.NONE
            }
        } else {
            // Ads disabled: clear stored ad preferences and emit no consent type
            adsConsentRepository.resetAdPreferences()
            // The reset runs each time this branch runs, even when distinctUntilChanged suppresses
            // the repeated null.
            null
        }
    }.distinctUntilChanged()
}
