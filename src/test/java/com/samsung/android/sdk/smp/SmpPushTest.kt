package com.samsung.android.sdk.smp

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.samsung.android.sdk.smp.common.preference.SmpPreferences
import com.samsung.android.sdk.smp.common.util.TimeUtil.TimeOfDay
import com.samsung.android.sdk.smp.marketing.FlipNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmpPushTest {
    class AppMessagingService : SmpMessagingService() {
        override fun onPushMessage(remoteMessage: RemoteMessage) {}
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aNewTokenIsKeptOnlyWhileThePushTypeIsFcm() {
        val prefs = SmpPreferences.getInstance(app)
        val service = Robolectric.setupService(AppMessagingService::class.java)

        prefs.setPtype("spp")
        service.onNewToken("token-1")
        assertNull(prefs.pid)

        prefs.setPtype("fcm")
        service.onNewToken("token-2")
        assertEquals("token-2", prefs.pid)
    }

    @Test
    fun doNotDisturbInsideTheDisplayWindowSplitsIt() {
        val message = FlipNotification("mid-1", "basic", "{}", 1).apply {
            setSource("local")
            setDisplayStart(TimeOfDay(8, 0))
            setDisplayEnd(TimeOfDay(22, 0))
            setDoNotDisturbStart(TimeOfDay(12, 0))
            setDoNotDisturbEnd(TimeOfDay(13, 0))
        }

        assertEquals(listOf("[08:00~12:00)", "[13:00~22:00)"), message.displayRanges.map { it.toString() })
    }

    @Test
    fun doNotDisturbCoveringTheWholeWindowLeavesNothingToShow() {
        val message = FlipNotification("mid-2", "basic", "{}", 1).apply {
            setSource("local")
            setDisplayStart(TimeOfDay(1, 0))
            setDisplayEnd(TimeOfDay(5, 0))
            setDoNotDisturbStart(TimeOfDay(22, 0))
            setDoNotDisturbEnd(TimeOfDay(7, 0))
        }

        assertEquals(true, runCatching { message.displayRanges }.isFailure)
    }
}
