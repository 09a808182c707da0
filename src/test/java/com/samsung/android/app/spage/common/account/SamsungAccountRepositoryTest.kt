package com.samsung.android.app.spage.common.account

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.interfaces.AccountSessionHandler
import com.samsung.android.app.spage.common.account.interfaces.ListenerPriority
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.ErrorLogDao
import com.samsung.android.app.spage.common.util.debug.LogDumpRoom
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SamsungAccountRepositoryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val room = LogDumpRoom.create(context)

    private lateinit var repository: SamsungAccountRepositoryImpl

    @Before
    fun setUp() {
        AppContextHolder.appContext = context
        repository = AccountSourceFactory.createAccountSource(context, SignedOutAccountInfo) as SamsungAccountRepositoryImpl
        startKoin {
            modules(
                module {
                    single<ErrorLogDao> { room.getLogDao() }
                    single<AccountTokenProvider> { SamsungAccountProfileSource(context) }
                    single<AccountRepository> { repository }
                },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        room.close()
    }

    @Test
    fun withNoAccountOnTheDeviceNothingIsRequestedAndNobodyIsSignedIn() = runBlocking {
        assertFalse(repository.isLoggedIn())
        assertEquals(AccountResult.NotInitialized, repository.refreshToken())
        assertNull(repository.getSession())
        assertNull(repository.signInFlow.value)
        assertEquals("", repository.getUserEmail())
        assertTrue(AccountUtils.isSignedOut(repository.session))
        assertFalse(repository.isConsentAccepted())
    }

    @Test
    fun aTokenRequestThatCannotReachTheAccountServiceFailsAsUnavailable() = runBlocking {
        shadowOf(AccountManager.get(context)).addAccount(Account("user@example.com", "com.osp.app.signin"))
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).clearAllNetworks()

        val result = repository.refreshToken()

        assertEquals(
            AccountResult.Failure(AccountException.UnavailableException(AccessTokenErrorCode.NO_RESPONSE.code, "NoNetworkException")),
            result,
        )
        assertEquals("user@example.com", repository.userName)
        assertNull(repository.session)
    }

    @Test
    fun anAccountLoadedOverADayAgoIsRequestedAgain() = runBlocking {
        shadowOf(AccountManager.get(context)).addAccount(Account("user@example.com", "com.osp.app.signin"))
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).clearAllNetworks()
        repository.getAuthDataState().value =
            AuthResponse(error = null, accountName = "user@example.com", guid = "g1", accessToken = "t1")
        withTimeout(5000L) { repository.signOutFlow.first { it is AccountResult.Success } }

        val result = repository.refreshToken()

        assertEquals(
            AccountResult.Failure(AccountException.UnavailableException(AccessTokenErrorCode.NO_RESPONSE.code, "NoNetworkException")),
            result,
        )
    }

    @Test
    fun aSignOutIsToldToTheListenersTheAppLastAndSavedAsSignedOut() = runBlocking {
        val heard = mutableListOf<String>()
        fun listener(name: String) = object : AccountSessionHandler {
            override fun clearSession() {
                heard += "$name signed in"
            }

            override suspend fun requestToken() {
                heard += "$name changed"
            }

            override suspend fun refreshToken() {
                heard += "$name signed out"
            }
        }
        val manager = SamsungAccountSignManager.getOrCreate()
        manager.addListener(listener("app"), ListenerPriority.App)
        manager.addListener(listener("screen"))
        repository.setAccount(SignState(isSignIn = true, accountName = "user@example.com", guid = "g1", latestGuid = "g1"))

        manager.handleAppData(SamsungAccountData(-1, null, false, AccountAuth()))

        assertEquals(listOf("screen signed out", "app signed out"), heard)
        assertEquals(SignState(), repository.getAccount())
    }
}
