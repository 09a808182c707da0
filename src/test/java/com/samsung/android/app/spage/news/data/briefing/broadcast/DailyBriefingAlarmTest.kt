package com.samsung.android.app.spage.news.data.briefing.broadcast

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingScheduler
import com.samsung.android.app.spage.news.domain.briefing.repository.BriefingStore
import com.samsung.android.app.spage.news.domain.briefing.usecase.CheckBriefingDisplayUseCase
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.ClientVersionResponse
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.entity.DurationTime
import com.samsung.android.app.spage.news.domain.config.entity.PushConfig
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DailyBriefingAlarmTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val scheduled = mutableListOf<BriefingType>()
    private val saved = mutableListOf<BriefingType>()

    private fun startWith(pushConfig: PushConfig, editorPickOn: Boolean) {
        val content = ConfigContent(null, null, null, pushConfig, null, null, null, null)
        startKoin {
            modules(
                module {
                    factory { CheckBriefingDisplayUseCase() }
                    single<ConfigRepository> { FixedConfig(content) }
                    single<PushSubscriptionRepository> { FixedSubscription(editorPickOn) }
                    single<BriefingScheduler> { RecordingScheduler(scheduled) }
                    single<BriefingStore> {
                        object : BriefingStore {
                            override suspend fun saveBriefing(briefingType: BriefingType) = saved.add(briefingType)
                        }
                    }
                },
            )
        }
    }

    @After
    fun stop() = stopKoin()

    private fun runWorker(isMorning: Boolean): ListenableWorker.Result =
        runBlocking {
            TestListenableWorkerBuilder<DailyBriefingAlarmWorker>(context)
                .setInputData(workDataOf("is_morning" to isMorning))
                .build()
                .doWork()
        }

    @Test
    fun alarmReceiverEnqueuesTheWorkOfItsBriefingOnly() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val workManager = WorkManager.getInstance(context)

        DailyBriefingAlarmReceiver().onReceive(context, Intent(BriefingType.Evening.name))
        DailyBriefingAlarmReceiver().onReceive(context, Intent("Noon"))

        assertEquals(1, workManager.getWorkInfosForUniqueWork("DailyBriefingAlarmWorkerEvening").get().size)
        assertEquals(0, workManager.getWorkInfosForUniqueWork("DailyBriefingAlarmWorkerMorning").get().size)
    }

    @Test
    fun workerSavesTheBriefingInItsWindowAndReschedules() {
        startWith(pushConfig(briefing = listOf(allDay, allDay)), editorPickOn = true)

        assertEquals(ListenableWorker.Result.success(), runWorker(isMorning = false))
        assertEquals(listOf(BriefingType.Evening), saved)
        assertEquals(listOf(BriefingType.Evening), scheduled)
    }

    @Test
    fun workerSkipsTheBriefingWhenNotShownButStillReschedules() {
        // Editor's pick pushes off, then a do-not-disturb window covering the day, then no window
        // for the evening briefing: each ends the work without a briefing.
        startWith(pushConfig(briefing = listOf(allDay, allDay)), editorPickOn = false)
        assertEquals(ListenableWorker.Result.failure(), runWorker(isMorning = true))
        stopKoin()
        startWith(pushConfig(briefing = listOf(allDay, allDay), disturb = listOf(allDay)), editorPickOn = true)
        assertEquals(ListenableWorker.Result.failure(), runWorker(isMorning = true))
        stopKoin()
        startWith(pushConfig(briefing = listOf(allDay)), editorPickOn = true)
        assertEquals(ListenableWorker.Result.failure(), runWorker(isMorning = false))

        assertEquals(emptyList<BriefingType>(), saved)
        assertEquals(listOf(BriefingType.Morning, BriefingType.Morning, BriefingType.Evening), scheduled)
    }

    private val allDay = DurationTime("00:00:00", "23:59:59")

    private fun pushConfig(
        briefing: List<DurationTime>,
        disturb: List<DurationTime>? = null,
    ) = PushConfig(null, true, true, false, false, null, false, briefing, disturb, null)

    private class FixedConfig(private val content: ConfigContent) : ConfigRepository {
        override fun observeConfig(): Flow<Result<ConfigContent>> = flowOf(Result.Success(content))

        override fun getClientVersion(): ClientVersionResponse = throw UnsupportedOperationException()

        override fun observeClientVersion(): Flow<ConfigContent?> = flowOf(content)

        override suspend fun fetchConfigValue(key: String) = false

        override suspend fun refreshConfig(
            force: Boolean,
            intervalHours: Long,
        ) = content
    }

    private class FixedSubscription(private val on: Boolean) : PushSubscriptionRepository {
        override fun observeStatus(pushType: PushType) = flowOf<Long?>(0L)

        override fun observeSubscription(pushType: PushType) = flowOf(on && pushType == PushType.EditorPick)

        override suspend fun saveSubscription(
            pushType: PushType,
            subscribed: Boolean,
        ) = Unit
    }

    private class RecordingScheduler(private val calls: MutableList<BriefingType>) : BriefingScheduler {
        override suspend fun cancelSchedule() = Unit

        override suspend fun loadSchedule() = Unit

        override suspend fun setScheduleIfNeed(enabled: Boolean) = Unit

        override suspend fun setScheduleIfNeed(
            briefingType: BriefingType,
            enabled: Boolean,
        ) {
            calls.add(briefingType)
        }
    }
}
