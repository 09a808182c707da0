package com.samsung.android.app.spage.news.data.push_activation.worker

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.samsung.android.app.spage.news.data.push_activation.repository.PushActivationDataStore
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingScheduler
import com.samsung.android.app.spage.news.domain.push.entity.DailyTimeRange
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import com.samsung.android.app.spage.news.domain.push.usecase.NewsNotificationSettingUseCase
import com.samsung.android.app.spage.news.domain.push_activation.repository.PushActivationRepository
import com.samsung.android.app.spage.news.domain.user.entity.DeviceSettingsResponse
import com.samsung.android.app.spage.news.domain.user.entity.UserSetting
import com.samsung.android.app.spage.news.domain.user.repository.UserLocalRepository
import com.samsung.android.app.spage.news.domain.user.usecase.UserSettingUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class ActivateAllPushOptionsWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val activation = PushActivationDataStore(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("allPushActivation") })
    private val subscribed = mutableMapOf<PushType, Boolean>()
    private val sentSettings = mutableListOf<Map<UserSetting, Boolean?>>()

    /** The account server's side of the device settings: whether default push was already on, and whether turning it on succeeds. */
    private class Account(val alreadyOn: Boolean, val sendSucceeds: Boolean, val sent: MutableList<Map<UserSetting, Boolean?>>) : UserLocalRepository {
        var sendCalls = 0
        override suspend fun initialize(): Result<DeviceSettingsResponse?> = Result.success(null)
        override suspend fun getDefaultPushEnabled() = alreadyOn
        override suspend fun isInitialized() = true
        override suspend fun sendDefaultPushEnabled() = sendSucceeds.also { sendCalls++ }
        override suspend fun sendNotificationSettings(map: Map<UserSetting, Boolean?>) {
            sent.add(map)
        }
        override suspend fun loadDeviceSettings(syncInterval: Long): DeviceSettingsResponse? = null
    }

    private fun startWith(pushSupported: Boolean, account: Account) {
        startKoin {
            modules(
                module {
                    single<PushActivationRepository> { activation }
                    factory { ActivateOneTimeAllPushOptionsTask() }
                    single { NewsNotificationSettingUseCase(Dispatchers.Unconfined) }
                    single { UserSettingUseCase() }
                    single<UserLocalRepository> { account }
                    single<PushStateRepository> {
                        object : PushStateRepository {
                            override fun observeChannels(): Flow<List<String>?> = flowOf(null)
                            override fun observeMessages() = flowOf(pushSupported)
                            override fun observeSettings(): Flow<List<DailyTimeRange>> = flowOf(emptyList())
                            override fun observeTokenState(): Flow<List<DailyTimeRange>> = flowOf(emptyList())
                        }
                    }
                    single<PushSubscriptionRepository> {
                        object : PushSubscriptionRepository {
                            override fun observeStatus(pushType: PushType) = flowOf<Long?>(null)
                            override fun observeSubscription(pushType: PushType) = flowOf(subscribed[pushType] == true)
                            override suspend fun saveSubscription(pushType: PushType, subscribed: Boolean) {
                                this@ActivateAllPushOptionsWorkerTest.subscribed[pushType] = subscribed
                            }
                        }
                    }
                    single<BriefingScheduler> {
                        object : BriefingScheduler {
                            override suspend fun cancelSchedule() {}
                            override suspend fun loadSchedule() {}
                            override suspend fun setScheduleIfNeed(enabled: Boolean) {}
                            override suspend fun setScheduleIfNeed(briefingType: BriefingType, enabled: Boolean) {}
                        }
                    }
                },
            )
        }
    }

    @After
    fun stop() = stopKoin()

    private fun grantNotifications() = shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    private fun runWorker(): ListenableWorker.Result =
        runBlocking { TestListenableWorkerBuilder<ActivateAllPushOptionsWorker>(context).build().doWork() }

    private fun activated() = runBlocking { activation.observeActivation().first() }

    @Test
    fun theScheduledWorkTurnsEveryPushOptionOnAndSyncsItOnce() {
        val account = Account(alreadyOn = false, sendSucceeds = true, sent = sentSettings)
        startWith(pushSupported = true, account = account)
        grantNotifications()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val workManager = WorkManager.getInstance(context)

        ActivateAllPushWorkScheduler(workManager).doWork()
        // The coroutine worker finishes on its own dispatcher.
        val deadline = System.currentTimeMillis() + 10_000
        fun state() = workManager.getWorkInfosForUniqueWork("ActivateAllPush").get().single().state
        while (!state().isFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state())
        assertEquals(PushType.entries.associateWith { true }, subscribed)
        assertEquals(PushType.entries.map { it.settingKey() }.toSet(), sentSettings.map { m -> m.filterValues { it == true }.keys.single() }.toSet())
        assertTrue(activated())

        // Once activated, it does nothing again.
        subscribed.clear()
        assertEquals(ListenableWorker.Result.failure(), runWorker())
        assertTrue(subscribed.isEmpty())
        assertEquals(1, account.sendCalls)
    }

    @Test
    fun withoutPermissionOrSupportOrAFailedSendNothingIsActivated() {
        val account = Account(alreadyOn = false, sendSucceeds = false, sent = sentSettings)
        startWith(pushSupported = true, account = account)
        assertEquals(ListenableWorker.Result.failure(), runWorker())
        assertEquals(0, account.sendCalls)

        grantNotifications()
        assertEquals(ListenableWorker.Result.failure(), runWorker())
        assertEquals(1, account.sendCalls)
        assertTrue(subscribed.isEmpty())
        assertFalse(activated())
        stopKoin()

        startWith(pushSupported = false, account = Account(alreadyOn = true, sendSucceeds = true, sent = sentSettings))
        assertEquals(ListenableWorker.Result.failure(), runWorker())
        assertFalse(activated())
    }

    @Test
    fun anAccountThatAlreadyHasDefaultPushIsMarkedActivatedWithoutChangingOptions() {
        startWith(pushSupported = true, account = Account(alreadyOn = true, sendSucceeds = true, sent = sentSettings))
        grantNotifications()
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertTrue(subscribed.isEmpty())
        assertTrue(activated())
    }

    @Test
    fun aStoredUserSettingMarksItActivated() {
        startWith(pushSupported = true, account = Account(alreadyOn = false, sendSucceeds = true, sent = sentSettings))
        runBlocking { activation.setActivation(true) }
        assertEquals(ListenableWorker.Result.failure(), runWorker())
        assertTrue(activated())
        assertTrue(subscribed.isEmpty())
    }
}
