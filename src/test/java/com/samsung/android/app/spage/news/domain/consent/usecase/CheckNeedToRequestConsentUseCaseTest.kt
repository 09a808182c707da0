package com.samsung.android.app.spage.news.domain.consent.usecase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.news.data.consent.datasource.DataStoreConsentDataSource
import com.samsung.android.app.spage.news.data.consent.datasource.SamsungAccountConsentDataSource
import com.samsung.android.app.spage.news.data.consent.repository.ConsentRepositoryImpl
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.domain.consent.datasource.AccountConsentLocalDataSource
import com.samsung.android.app.spage.news.domain.consent.datasource.AccountConsentRemoteDataSource
import com.samsung.android.app.spage.news.domain.consent.repository.ConsentRepository
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The push-consent request's interval, through the consent repository and its stored request time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckNeedToRequestConsentUseCaseTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val repository = ConsentRepositoryImpl()

    init {
        startKoin {
            modules(
                systemKoinModule(context),
                module {
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                    single<AccountConsentLocalDataSource> { DataStoreConsentDataSource(context) }
                    single<AccountConsentRemoteDataSource> { SamsungAccountConsentDataSource() }
                    single<ConsentRepository> { repository }
                },
            )
        }
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun pushConsentIsAskedAgainOnlyADayAfterItWasLastAsked() = runBlocking {
        val check = CheckNeedToRequestConsentUseCase()
        assertTrue(check.checkNeedToRequestConsent(SamsungAccountConsentType.PN))

        UpdateNeedToRequestConsentUseCase().updateConsent(SamsungAccountConsentType.PN)
        assertFalse(check.checkNeedToRequestConsent(SamsungAccountConsentType.PN))

        val dayAndAMinuteAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1) - TimeUnit.MINUTES.toMillis(1)
        repository.saveConsentTime(SamsungAccountConsentType.PN, dayAndAMinuteAgo)
        assertTrue(check.checkNeedToRequestConsent(SamsungAccountConsentType.PN))
    }
}
