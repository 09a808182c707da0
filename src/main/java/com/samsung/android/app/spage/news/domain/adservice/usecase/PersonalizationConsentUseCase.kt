/*
 * Declares a use case that holds an AdServiceStatusSource dependency and defines no members of its
 * own.
 */
package com.samsung.android.app.spage.news.domain.adservice.usecase

import com.samsung.android.app.spage.news.domain.adservice.repository.AdServiceStatusSource

class PersonalizationConsentUseCase(
    private val personalizationConsentRepository: AdServiceStatusSource
)
