/*
 * Decides whether ad personalization is allowed by combining the stored ad-consent stream with the
 * news config's decision method. Each result is cached in a field for the synchronous check, but
 * that field only changes while a caller collects the observing flow.
 */
package com.samsung.android.app.spage.news.data.adservice.repository

import com.samsung.android.app.spage.news.domain.adservice.repository.AdServicePreferences
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceStatusSource
import com.samsung.android.app.spage.news.domain.config.entity.PersonalizationDecisionMethod
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdServiceRepositoryImpl() : AdServiceStatusSource, KoinComponent {

    private val adRepository by inject<AdServicePreferences>()
    private val configRepository by inject<ConfigRepository>()

    /**
     * Starts false, so isAdServiceReady reports false until the flow is collected and both sources
     * have emitted.
     */
    private var personalizationAllowed: Boolean = false

    override fun isAdServiceReady(): Boolean {
        return personalizationAllowed
    }

    override fun observeAdServiceReady(): Flow<Boolean> =
        observePersonalizationState(emitImmediately = true)

    private fun observePersonalizationState(emitImmediately: Boolean): Flow<Boolean> {
        // A missing consent value counts as not consented.
        val adStatusFlow: Flow<Boolean> = if (emitImmediately) {
            adRepository.observeAdConsent().map { it == true }
        } else {
            adRepository.observeAdUpdates()
        }

        // combine emits only after both streams have emitted at least once, and mapNotNull skips
        // client versions with no newsConfig.
        return combine(
            adStatusFlow,
            configRepository.observeClientVersion().mapNotNull { it?.newsConfig },
        ) { isConsented, newsConfig ->
            when (PersonalizationDecisionMethod.fromValue(newsConfig.personalizationDecisionMethod)) {
                PersonalizationDecisionMethod.APPLY_ALWAYS -> true

                // Consent decides the result only when isAdOptedOut() returns true; otherwise the
                // result is false.
                PersonalizationDecisionMethod.BASED_ON_TCF -> if (adRepository.isAdOptedOut()) isConsented else false
            }
        }.onEach {
            personalizationAllowed = it
        }
    }

    companion object
}
