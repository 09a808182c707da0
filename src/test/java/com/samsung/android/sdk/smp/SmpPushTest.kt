package com.samsung.android.sdk.smp

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.samsung.android.sdk.smp.common.preference.SmpPreferences
import com.samsung.android.sdk.smp.common.util.TimeUtil.TimeOfDay
import com.samsung.android.sdk.smp.data.SmpIdRequest
import com.samsung.android.sdk.smp.display.DisplayResult
import com.samsung.android.sdk.smp.display.PopupDisplay
import com.samsung.android.sdk.smp.marketing.FlipNotification
import com.samsung.android.sdk.smp.marketing.MarketingAction
import com.samsung.android.sdk.smp.marketing.PopupNotification
import com.samsung.android.sdk.smp.server.PushServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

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
    fun theFirstClientUploadGetsAnSmpIdFromThePushServer() {
        val server = PushServer.start()
        System.setProperty(PushServer.URL_PROPERTY, server.url())
        try {
            val prefs = SmpPreferences.getInstance(app)
            prefs.setAid("app-1")
            prefs.setPtype("fcm")
            prefs.setPid("token-1")
            shadowOf(app.getSystemService(TelephonyManager::class.java)).apply {
                setSimState(TelephonyManager.SIM_STATE_READY)
                setSimOperator("45005")
            }

            // The SDK waits for Volley's answers, which are handed over on the main looper.
            val upload = thread { SmpIdRequest(app).upload() }
            while (upload.isAlive) {
                shadowOf(Looper.getMainLooper()).idle()
                upload.join(10)
            }

            val smpId = prefs.smpid
            assertNotNull(smpId)
            assertEquals(server.url(), prefs.baseUrl)
            assertTrue(prefs.smpFirstUploadTime > 0)
            assertEquals(
                listOf("GET /baseUrl", "POST /v3/applications/app-1/smpid/issue", "POST /v3/applications/app-1/clients/$smpId"),
                server.received().map { it.split(" ").take(2).joinToString(" ") },
            )
        } finally {
            server.stop()
            System.clearProperty(PushServer.URL_PROPERTY)
        }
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

    @Test
    fun aPopupShowsItsTextAndItsButtonOpensItsLinkAndTakesItOff() {
        val popup = PopupNotification("mid-3", "basic", "2", 7).apply {
            setTemplateType(1)
            setBodyText("Today's deals")
            setBottomVisible(true)
            setBtn1Text("Open")
            setBtn1Links(MarketingAction.parseActions(app, "mid-3",
                JSONObject("""{"action":[{"type":"url","url":"https://example.com/deal"}]}""")) as ArrayList<MarketingAction>)
            setDisturb(true)
        }
        PopupDisplay().display(app, popup.toBundle(), DisplayResult("mid-3", 0, true))

        // From API 29 the popup service, in the foreground, hands the popup on to SmpActivity.
        val service = Robolectric.buildService(SmpService2::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val activity = Robolectric.buildActivity(SmpActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Today's deals", activity.findViewById<TextView>(ViewIds.ppmt_pop_body_message).text.toString())
        assertEquals(7, PopupDisplay.getPopupId(app))

        activity.findViewById<TextView>(ViewIds.ppmt_pop_button1_text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Uri.parse("https://example.com/deal"), shadowOf(app).nextStartedActivity.data)
        assertTrue(activity.isFinishing)
        assertEquals(-1, PopupDisplay.getPopupId(app))
    }
}
