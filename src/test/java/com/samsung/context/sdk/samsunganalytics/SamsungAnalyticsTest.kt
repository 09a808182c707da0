package com.samsung.context.sdk.samsunganalytics

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.context.sdk.samsunganalytics.internal.sender.LogSender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SamsungAnalyticsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun reset() {
        SamsungAnalytics.instance = null
        InstanceHolder.customInstance = null
        InstanceHolder.defaultInstance = null
        LogSender.sent.clear()
    }

    @Test
    fun logsWaitForTheConditionAndFlushSendsThem() {
        var sendable = false
        val analytics = SamsungAnalytics.init(app, AnalyticsConfiguration().setTrackingId("T1").setAppVersion("1")
            .withCondition { sendable })
        val log = EventBuilder().setEventId("open").setPageName("home").build()

        analytics.sendLog(log)
        assertTrue(LogSender.sent.isEmpty())

        sendable = true
        analytics.flush()
        assertEquals(listOf(log), LogSender.sent)
        assertEquals("ev", LogSender.sent[0]["t"])
        assertSame(analytics, InstanceHolder.customInstance)
    }

    @Test
    fun withoutTrackingIdThereIsNoTrackerAndSendingFails() {
        val analytics = SamsungAnalytics.init(app, AnalyticsConfiguration().setAppVersion("1"))

        assertTrue(SamsungAnalytics.isUninitialized())
        assertEquals(-100, analytics.sendLog(ScreenViewBuilder().setScreenName("home").build()))
    }

}
