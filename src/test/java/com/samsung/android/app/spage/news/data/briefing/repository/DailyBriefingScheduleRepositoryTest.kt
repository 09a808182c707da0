package com.samsung.android.app.spage.news.data.briefing.repository

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.news.data.briefing.datasource.DailyBriefingScheduleDataSource
import com.samsung.android.app.spage.news.data.developer.repository.DeveloperRepositoryImpl
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.push.entity.DailyTimeRange
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import com.samsung.android.app.spage.news.domain.push.repository.PushSubscriptionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DailyBriefingScheduleRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val editorPick = MutableStateFlow(true)
    private lateinit var dataSource: DailyBriefingScheduleDataSource

    @Before
    fun start() {
        dataSource =
            DailyBriefingScheduleDataSource(
                PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("briefing_test") },
            )
        startKoin {
            modules(
                module {
                    single { dataSource }
                    single<DeveloperRepository> { DeveloperRepositoryImpl(context) }
                    single<PushStateRepository> { ConfigRanges() }
                    single<PushSubscriptionRepository> { Subscription(editorPick) }
                },
            )
        }
    }

    @After
    fun stop() = stopKoin()

    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms

    private fun hourOf(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }[Calendar.HOUR_OF_DAY]

    @Test
    fun eachBriefingIsSetForTheStartOfItsRangeAndCancelledWhenEditorPickIsOff() =
        runBlocking {
            val repository = DailyBriefingScheduleRepository(context)

            repository.setScheduleIfNeed()
            assertEquals(listOf(7, 19), alarms.map { hourOf(it.triggerAtTime) }.sorted())
            assertEquals(true, dataSource.observeTime(BriefingType.Morning).first().endsWith(" 07:00:00"))

            // The developer setting's range wins over the config's.
            context.getSharedPreferences("dev_settings", Context.MODE_PRIVATE).edit()
                .putString("pref_read_fake_evening_briefing_time", "21:30:00-22:00:00").commit()
            repository.setScheduleIfNeed(BriefingType.Evening)
            assertEquals(listOf(7, 21), alarms.map { hourOf(it.triggerAtTime) }.sorted())

            editorPick.value = false
            repository.loadSchedule()
            assertEquals(0, alarms.size)
            assertEquals("", dataSource.observeTime(BriefingType.Evening).first())
        }

    private class ConfigRanges : PushStateRepository {
        override fun observeChannels() = flowOf<List<String>?>(null)

        override fun observeMessages() = flowOf(false)

        override fun observeSettings() = flowOf(emptyList<DailyTimeRange>())

        override fun observeTokenState() =
            flowOf(listOf(DailyTimeRange("07:00:00", "09:00:00"), DailyTimeRange("19:00:00", "20:00:00")))
    }

    private class Subscription(private val editorPick: MutableStateFlow<Boolean>) : PushSubscriptionRepository {
        override fun observeStatus(pushType: PushType) = flowOf<Long?>(0L)

        override fun observeSubscription(pushType: PushType) = flowOf(editorPick.value && pushType == PushType.EditorPick)

        override suspend fun saveSubscription(
            pushType: PushType,
            subscribed: Boolean,
        ) = Unit
    }
}
