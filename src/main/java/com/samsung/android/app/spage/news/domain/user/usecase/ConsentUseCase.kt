package com.samsung.android.app.spage.news.domain.user.usecase

import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import org.koin.core.component.KoinComponent

/**
 * Use-case facade over [ConsentRepository]. The repository is resolved lazily from Koin on first
 * use and the request result is returned directly from [invoke].
 */
class ConsentUseCase : KoinComponent {

    val consentRepository: ConsentRepository by lazy {
        getKoin().get<ConsentRepository>()
    }

    /**
     * The result of requestConsent is returned unchanged, and any exception it throws reaches the
     * caller.
     */
    suspend operator fun invoke(feature: String, feGroup: String) =
        consentRepository.requestConsent(feature, feGroup)
}
