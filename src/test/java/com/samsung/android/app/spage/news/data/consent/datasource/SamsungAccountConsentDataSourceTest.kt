package com.samsung.android.app.spage.news.data.consent.datasource

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountAuth
import com.samsung.android.app.spage.common.account.AccountInfo
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountResult
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.account.SamsungAccountData
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.app_info.DefaultAppInfo
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.consent.datasource.AccountConsentLocalDataSource
import com.samsung.android.app.spage.news.domain.consent.model.ConsentOptionState
import com.samsung.android.app.spage.news.koin.module.newsModule2
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The account's marketing consent refreshed through SamsungAccountConsentDataSource, with the app's consent service, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SamsungAccountConsentDataSourceTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private var account = SamsungAccountData(30, "user", true, AccountAuth(guid = "user-new@example.com", accessToken = "token", regionCountryIso3 = "USA"))

    /** A signed-in account (sign-in is not rebuilt): its token refresh succeeds with [account]. */
    private val accounts = Proxy.newProxyInstance(AccountRepository::class.java.classLoader, arrayOf(AccountRepository::class.java)) { _, method, _ ->
        when (method.name) {
            "refreshToken" -> AccountResult.Success(account)
            "getSession" -> account
            else -> error("not used: ${method.name}")
        }
    } as AccountRepository

    private val accountInfo = Proxy.newProxyInstance(AccountInfo::class.java.classLoader, arrayOf(AccountInfo::class.java)) { _, _, _ -> "app-id" } as AccountInfo

    init {
        AppContextHolder.appContext = context
        validatedNetwork(context)
        startKoin {
            androidContext(context)
            modules(
                systemKoinModule(context),
                newsModule2,
                module {
                    single<AppInfoProvider> { DefaultAppInfo(context) }
                    single { accounts }
                    single { accountInfo }
                    single<AccountConsentLocalDataSource> { DataStoreConsentDataSource(context) }
                },
            )
        }
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    @Test
    fun anAccountThatHasGivenTheMarketingConsentIsAgreedAndOneThatHasNotIsDisagreed() = runBlocking {
        val source = SamsungAccountConsentDataSource()
        assertEquals(ConsentOptionState.Disagreed, source.refreshConsents()!!.consentOption)

        account = account.copy(auth = account.auth.copy(guid = "user-agreed@example.com"))
        val agreed = source.refreshConsents()!!
        assertEquals(ConsentOptionState.Agreed, agreed.consentOption)
        assertEquals("USA", agreed.countryIso3)
        // The state is stored on the device.
        assertEquals(agreed, source.observeConsent(SamsungAccountConsentType.MKT).first())
    }
}
