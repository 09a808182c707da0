package com.samsung.android.app.spage.news.data.onboarding.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnBoardingPreferenceDataSource
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnboardingDataSource
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentDbItem
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentRoom
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The onboarding flags kept on the device (OnboardingLocalSource), on the consent preferences and the legal consent table. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingRepositoryImpl2Test {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val room = LegalConsentRoom.create(context)

    @Before
    fun start() {
        startKoin {
            modules(
                module {
                    single<OnboardingDataSource> { OnBoardingPreferenceDataSource(context) }
                    single { room.getLegalConsentDao() }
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
    fun theAgreementIsDoneOnceOnboardingEndsAndTheNoticesOnceTheSavedPnIdIsConsented() = runBlocking(Dispatchers.IO) {
        val repository = OnboardingRepositoryImpl2()
        assertTrue(repository.observeLocale().first())
        assertFalse(repository.observeAgreement().first())
        // Onboarding starts (startSession) and ends (resetOnboarding): needed until it ends.
        repository.loadRegion()
        assertTrue(repository.observeLocale().first())
        assertFalse(repository.observeAgreement().first())
        repository.resetAll()
        assertFalse(repository.observeLocale().first())
        assertTrue(repository.observeAgreement().first())

        repository.saveRegion("pn-2")
        val dao = room.getLegalConsentDao()
        dao.insertAll(arrayOf(LegalConsentDbItem("pn-1", ConsentType.PN.key, true, "", "", "")))
        assertFalse(repository.observeNotices().first())
        dao.insertAll(arrayOf(LegalConsentDbItem("pn-2", ConsentType.PN.key, false, "", "", "")))
        assertFalse(repository.observeNotices().first())
        dao.insertAll(arrayOf(LegalConsentDbItem("pn-2", ConsentType.PN.key, true, "", "", "")))
        assertTrue(repository.observeNotices().first())
    }
}
