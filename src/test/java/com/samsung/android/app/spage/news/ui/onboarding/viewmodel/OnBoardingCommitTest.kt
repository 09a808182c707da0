package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnBoardingPreferenceDataSource
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnboardingDataSource
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentRoom
import com.samsung.android.app.spage.news.data.onboarding.repository.OnboardingRepositoryImpl2
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.LegalContent
import com.samsung.android.app.spage.news.domain.config.entity.LegalResponse
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentSource
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Committing the onboarding choices: only those the server keeps are sent, and a saved commit clears them and completes onboarding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnBoardingCommitTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val room = LegalConsentRoom.create(context)
    private val sent = mutableListOf<Map<ConsentType, Boolean>>()
    private var saved = false

    private val server = object : OnboardingRepository {
        override suspend fun saveSettings(settings: Map<ConsentType, Boolean>): Boolean = saved.also { sent += settings }
        override suspend fun loadPolicies() = Unit
        override suspend fun loadServerLegal(forceRefresh: Boolean) = Unit
        override suspend fun loadState() = Unit
        override fun observeLegal() = MutableStateFlow<Result<LegalResponse>>(Result.Empty)
        override fun observeOnboardingFlag() = MutableSharedFlow<Result<Any>>()
        override fun observeProfile(consentType: ConsentType): Flow<LegalContent> = error("not used")
        override fun observeState(): Flow<Boolean> = error("not used")
        override suspend fun resetOnboarding() = true
        override suspend fun saveProfile(type: ConsentType, source: ConsentSource) = ""
        override fun updateDeviceInfo(isNewsUser: Flow<Boolean>, enabled: Boolean) = Unit
    }

    @Before
    fun start() {
        startKoin {
            modules(
                module {
                    single<OnboardingRepository> { server }
                    single<OnboardingLocalSource> { OnboardingRepositoryImpl2() }
                    single<OnboardingDataSource> { OnBoardingPreferenceDataSource(context) }
                    single { room.getLegalConsentDao() }
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                },
            )
        }
    }

    @After
    fun stop() {
        stopKoin()
        room.close()
        context.deleteDatabase("legal_consent_db")
    }

    @Test
    fun onlyKeyedChoicesAreSentAndASavedCommitCompletesOnboarding() {
        val viewModel = OnBoardingViewModel(Dispatchers.Unconfined)
        val completed = mutableListOf<Boolean>()
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.eventChannel.collect { completed += it } }
        viewModel.saveOptionChecked(ConsentType.PN, true)
        viewModel.saveOptionChecked(ConsentType.AGE, true)

        viewModel.commitOptions()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(mapOf(ConsentType.PN to true)), sent)
        assertTrue(viewModel.isOptionChecked(ConsentType.PN))
        assertEquals(emptyList<Boolean>(), completed)

        saved = true
        viewModel.commitOptions()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.isOptionChecked(ConsentType.PN))
        assertEquals(listOf(true), completed)
    }
}
