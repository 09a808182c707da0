package com.samsung.android.app.spage.news.domain.onboarding.repository

import kotlinx.coroutines.flow.Flow

/**
 * The onboarding flags kept on the device: whether the agreement, region and locale steps are
 * done, and the stored consents.
 */
interface OnboardingLocalSource {
    suspend fun loadAgreement()

    suspend fun loadRegion()

    fun observeAgreement(): Flow<Boolean>

    fun observeConfig(): Flow<Boolean>

    fun observeLocale(): Flow<Boolean>

    fun observeNotices(): Flow<Boolean>

    fun observeRegion(): Flow<Boolean>

    fun observeTheme(): Flow<Boolean>

    suspend fun resetAll()

    suspend fun saveAgreement(agreed: Boolean)

    suspend fun saveRegion(region: String)
}
