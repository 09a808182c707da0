package com.samsung.android.app.spage.news.domain.onboarding.repository

import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.LegalContent
import com.samsung.android.app.spage.news.domain.config.entity.LegalResponse
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentSource
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The legal documents, consents and onboarding state kept with the server.
 */
interface OnboardingRepository {
    suspend fun loadPolicies()

    suspend fun loadServerLegal(forceRefresh: Boolean = true)

    suspend fun loadState()

    fun observeLegal(): MutableStateFlow<Result<LegalResponse>>

    fun observeOnboardingFlag(): MutableSharedFlow<Result<Any>>

    fun observeProfile(consentType: ConsentType): Flow<LegalContent>

    fun observeState(): Flow<Boolean>

    suspend fun resetOnboarding(): Boolean

    suspend fun saveProfile(type: ConsentType, source: ConsentSource): String

    suspend fun saveSettings(settings: Map<ConsentType, Boolean>): Boolean

    fun updateDeviceInfo(isNewsUser: Flow<Boolean>, enabled: Boolean = true)
}
