/*
 * Holds main-screen state drawn from Koin-injected sources: a Boolean onboarding flow, a mutable
 * pending Intent slot, and calls that refresh app info or clear the main tab cache. Each source is
 * resolved on first use through inject.
 */
package com.samsung.android.app.spage.news.main

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.maintab.repository.MainTabCache
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainViewModel : ViewModel(), KoinComponent {
    private val logger by lazy { DebugLog("MainActivityViewModel") }

    private val onboardingRepository by inject<OnboardingLocalSource>()

    private val appInfoRepository by inject<AppInfoProvider>()

    val mainTabRepository by inject<MainTabCache>()

    // Emits the inverted value of the onboarding repository's flow
    val onboardingFlow: Flow<Boolean> by lazy {
        // Built once on first read, so every collector gets the same mapped Flow, while map still
        // collects the upstream separately for each collector.
        onboardingRepository.observeLocale()
            .map { !it }
    }

    var pendingIntent: Intent? = null

    fun resetAppInfo() {
        appInfoRepository.refreshAppInfo()
    }

    fun clearSession() {
        logger.i("clear session")
        // Only the main tab cache is cleared; onboarding and app info sources are left untouched.
        mainTabRepository.clear()
    }
}
