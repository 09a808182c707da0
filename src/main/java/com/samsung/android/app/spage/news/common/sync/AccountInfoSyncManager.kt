/*
 * Listens to account session events and refreshes onboarding data in response. Token requests and
 * refreshes reload the onboarding state directly. A cleared session launches background work that
 * reads the local onboarding flag once and reloads server legal data only when onboarding is not
 * needed. Nothing runs until registerAccountListener has been called.
 */
package com.samsung.android.app.spage.news.common.sync

import com.samsung.android.app.spage.common.account.SamsungAccountSignManager
import com.samsung.android.app.spage.common.account.interfaces.AccountSessionHandler
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Post change logic.
 * - Refreshes onboarding state
 */
class AccountInfoSyncManager(val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) : KoinComponent {

    private val logger by lazy { createLogger() }
    private fun createLogger(): DebugLog = DebugLog("AccountInfoSyncManager")

    /**
     * Built on first use from ioDispatcher, so work launched by handleNewUser runs on that
     * dispatcher.
     */
    private val scope by lazy { createScope() }
    private fun createScope(): CoroutineScope = CoroutineScope(ioDispatcher)

    private val onboardingRepository by inject<OnboardingLocalSource>()
    val onboardingStateRepository by inject<OnboardingRepository>()

    /**
     * Each call adds a new handler object, so calling this twice makes every event run its work
     * twice.
     */
    fun registerAccountListener() {
        val sessionHandler : AccountSessionHandler = object : AccountSessionHandler {
            // clearSession is not a suspend function, so it hands its suspending work to the
            // manager's own scope through handleNewUser.
            override fun clearSession() {
                handleNewUser()
            }

            override suspend fun requestToken() {
                refreshOnboardingState()
            }

            override suspend fun refreshToken() {
                refreshOnboardingState()
            }
        }
        SamsungAccountSignManager.getOrCreate().addListener(sessionHandler)
    }

    suspend fun refreshOnboardingState() {
        onboardingStateRepository.loadState()
    }

    fun handleNewUser() {
        scope.launch {
            // Only the first value emitted by observeLocale is read; when it is true, the legal
            // refresh is skipped.
            val isNeedOnBoarding = onboardingRepository.observeLocale().first()
            if (isNeedOnBoarding) {
                logger.i("onNewUser but need onBoarding")
                return@launch
            }
            updateLegal()
        }
    }

    suspend fun updateLegal() {
        logger.i("onNewUser updateLegal")
        onboardingStateRepository.loadServerLegal()
    }
}
