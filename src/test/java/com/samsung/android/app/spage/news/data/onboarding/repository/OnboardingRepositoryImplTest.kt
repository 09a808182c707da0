package com.samsung.android.app.spage.news.data.onboarding.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountSourceFactory
import com.samsung.android.app.spage.common.account.SignedOutAccountInfo
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.app_info.DefaultAppInfo
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentDao
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentRoom
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.LegalResponse
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import com.samsung.android.app.spage.news.koin.module.newsModule2
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The onboarding choices committed through OnboardingRepositoryImpl, as the app's Koin module builds it: the legals loaded from the config service, the device registered with the account service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingRepositoryImplTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    init {
        validatedNetwork(context)
        startKoin {
            androidContext(context)
            modules(
                systemKoinModule(context),
                newsModule2,
                module {
                    single<AppInfoProvider> { DefaultAppInfo(context) }
                    single<AccountRepository> { AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo) }
                },
            )
        }
    }

    @After
    fun stop() {
        GlobalContext.get().get<LegalConsentRoom>().close()
        stopKoin()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    private fun OnboardingRepositoryImpl.legal() = (observeLegal().value as Result.Success<LegalResponse>).data.legal

    @Test
    fun theCommittedChoicesRegisterTheDeviceAndComeBackFromTheServer() = runBlocking(Dispatchers.IO) {
        val repository = GlobalContext.get().get<OnboardingRepository>() as OnboardingRepositoryImpl
        assertTrue(repository.saveSettings(mapOf(ConsentType.TNC to true, ConsentType.PN to false)))
        assertEquals(true, repository.legal()[ConsentType.TNC.key]!!.consented)

        // Loaded again, the server's legals hold what the device agreed to.
        assertTrue(repository.resetOnboarding())
        assertEquals(true, repository.legal()[ConsentType.TNC.key]!!.consented)
        assertEquals(false, repository.legal()[ConsentType.PN.key]!!.consented)
        assertFalse(GlobalContext.get().get<LegalConsentDao>().findByDid(DefaultAppInfo(context).appVersion).isNullOrEmpty())
    }

    @Test
    fun aDeviceUpdateTheServerRefusesStaysOwed() = runBlocking(Dispatchers.IO) {
        val repository = GlobalContext.get().get<OnboardingRepository>() as OnboardingRepositoryImpl
        // The account service answers 404 for a device it has not registered.
        DeviceInfoUpdater(repository, this, true).emit(true)
        assertTrue(repository.onboardingDataSource.observeOnboardingComplete().first())
    }

    @Test
    fun withoutTheServerTheCommitFailsInsteadOfWaiting() = runBlocking(Dispatchers.IO) {
        val repository = GlobalContext.get().get<OnboardingRepository>() as OnboardingRepositoryImpl
        server.stop()
        assertFalse(withTimeout(30_000) { repository.saveSettings(mapOf(ConsentType.TNC to true, ConsentType.PN to false)) })
    }
}
