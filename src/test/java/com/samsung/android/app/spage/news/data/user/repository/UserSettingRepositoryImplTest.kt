package com.samsung.android.app.spage.news.data.user.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.app_info.DefaultAppInfo
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.data.onWorker
import com.samsung.android.app.spage.news.data.systemKoinModule
import com.samsung.android.app.spage.news.data.user.datasource.UserSyncDataSource
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import com.samsung.android.app.spage.news.domain.push_activation.repository.PushActivationRepository
import com.samsung.android.app.spage.news.domain.push_activation.worker.PushActivationWorker
import com.samsung.android.app.spage.news.domain.user.entity.HiddenSettingsRequest
import com.samsung.android.app.spage.news.domain.user.repository.UserRepository
import com.samsung.android.app.spage.news.koin.module.newsModule2
import com.samsung.android.app.spage.server.LocalServer
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** A signed-in account's device settings through UserSettingRepositoryImpl and UserSyncDataSource, with the app's account service, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSettingRepositoryImplTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private val calls = mutableListOf<String>()

    /** A stand-in of [T] answering the named members (a function of the call's arguments) and recording each call. */
    private inline fun <reified T> answering(vararg answers: Pair<String, (Array<Any?>) -> Any?>): T {
        val byName = answers.toMap()
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name
            byName[method.name]?.invoke(args ?: emptyArray()) ?: if (method.name in byName) null else error("not used: ${method.name}")
        } as T
    }

    init {
        validatedNetwork(context)
        startKoin {
            androidContext(context)
            modules(
                systemKoinModule(context),
                newsModule2,
                module {
                    single<AppInfoProvider> { DefaultAppInfo(context) }
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                    // Signed in (sign-in is not rebuilt), in the US edition.
                    single<AccountRepository> { answering<AccountRepository>("isLoggedIn" to { true }, "getUserEmail" to { "user@example.com" }) }
                    single<EditionRepository> { answering<EditionRepository>("getEditionId" to { "US" }) }
                    // Breaking news is on, the other pushes off; nothing stored locally beyond that.
                    single<PushSubscriptionRepository> {
                        answering<PushSubscriptionRepository>("observeStatus" to { flowOf(1L) }, "observeSubscription" to { flowOf(it[0] == PushType.BreakingNews) })
                    }
                    single<UserRepository> { answering<UserRepository>("refreshToken" to { null }, "getDeviceSettings" to { null }, "updateDeviceSettings" to { Unit }) }
                    single<PushActivationWorker> { answering<PushActivationWorker>("doWork" to { null }) }
                    single<PushActivationRepository> { answering<PushActivationRepository>("setActivation" to { Unit }) }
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
    fun theFirstCallInitialisesTheAccountsSettingsAndTheDefaultPushIsOfferedUntilItIsActivated() = runBlocking {
        val repository = UserSettingRepositoryImpl()
        // The US edition enables pushes by default.
        assertTrue(repository.getDefaultPushEnabled())
        // The account was initialised with the device's pushes; interactive pushes off sets off the all-push activation.
        assertEquals(1, calls.count { it == "doWork" })
        val kept = repository.loadDeviceSettings(0)!!
        assertEquals(true, kept.breakingNewsPushOn)
        assertEquals(false, kept.editorPickPushOn)

        assertTrue(repository.sendDefaultPushEnabled())
        assertEquals(1, calls.count { it == "setActivation" })
        assertFalse(repository.getDefaultPushEnabled())
    }

    @Test
    fun theHiddenPublishersUpSyncedByTheSyncDataSourceComeBackWithTheAccountsSettings() {
        val hidden = onWorker {
            assertTrue(UserSyncDataSource().upSyncHiddenSettings(HiddenSettingsRequest("user@example.com", "US", "US", "US", 1, publishers = listOf("p-daily"))))
            UserSettingRepositoryImpl().loadDeviceSettings(0)!!.hiddenSettings
        }
        assertEquals(listOf("p-daily"), hidden!!.publishers)
    }
}
