package com.samsung.android.sdk.smp

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.job.IJobCallback
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobWorkItem
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.samsung.android.sdk.smp.common.constants.PushEventType
import com.samsung.android.sdk.smp.common.database.SmpDatabase
import com.samsung.android.sdk.smp.common.preference.SmpPreferenceStore
import com.samsung.android.sdk.smp.common.preference.SmpPreferences
import com.samsung.android.sdk.smp.common.preference.SmpSetupState
import com.samsung.android.sdk.smp.common.util.TimeUtil.TimeOfDay
import com.samsung.android.sdk.smp.data.AppUsageTracker
import com.samsung.android.sdk.smp.data.SmpIdRequest
import com.samsung.android.sdk.smp.display.DisplayResult
import com.samsung.android.sdk.smp.display.PopupDisplay
import com.samsung.android.sdk.smp.marketing.FlipNotification
import com.samsung.android.sdk.smp.marketing.MarketingAction
import com.samsung.android.sdk.smp.marketing.MarketingHelper
import com.samsung.android.sdk.smp.marketing.PopupNotification
import com.samsung.android.sdk.smp.server.PushServer
import com.samsung.android.sdk.smp.task.Task2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmpPushTest {
    class AppMessagingService : SmpMessagingService() {
        override fun onPushMessage(remoteMessage: RemoteMessage) {}
    }

    companion object {
        /**
         * One push server for the SDK's calls: the SDK reads its URL once, when SmpUrls loads
         * (README, "In-tree SDKs").
         */
        val server: PushServer by lazy { PushServer.start().also { System.setProperty(PushServer.URL_PROPERTY, it.url()) } }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The SDK keeps its preferences in singletons: the next test reads its own application's. */
    @After
    fun forgetPushPreferences() {
        SmpPreferences.instance = null
        SmpPreferenceStore.instance = null
        SmpSetupState.instance = null
    }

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
        val earlier = server.received().size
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
            server.received().drop(earlier).map { it.split(" ").take(2).joinToString(" ") },
        )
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

    @Test
    fun aGeneralPushIsAcknowledgedWhenItsAlarmGoesOffAndTheJobServiceRunsTheAck() {
        val earlier = server.received().size
        val prefs = SmpPreferences.getInstance(app)
        prefs.setAid("app-1")
        prefs.setPtype("fcm")
        prefs.setPid("token-1")
        // An ack went out just now, so the next one waits for the ack period's alarm.
        prefs.setLastAckCompleteTime(System.currentTimeMillis())
        Robolectric.setupService(AppMessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("app@fcm").setData(mapOf("smp-requestID" to "smp-ab1-42xyz", "k" to "v")).build(),
        )

        // The alarm goes to SmpReceiver, which hands the ack task to SmpJobService's job.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val ack = Task2(Task2.SystemTask.SEND_ACK, null)
        val job = shadowOf(app.getSystemService(JobScheduler::class.java)).getPendingJob(ack.getId(app))!!
        assertEquals(ComponentName(app, SmpJobService::class.java), job.service)

        // The scheduler runs the job with the work that TaskDispatcher enqueued.
        val work = ArrayDeque(listOf(JobWorkItem(Intent().putExtras(ack.toBundle(app)))))
        val callback = object : IJobCallback.Stub() {
            override fun dequeueWork(jobId: Int) = work.removeFirstOrNull()
            override fun completeWork(jobId: Int, workId: Int) = true
            override fun jobFinished(jobId: Int, reschedule: Boolean) {}
            override fun acknowledgeGetTransferredDownloadBytesMessage(jobId: Int, workId: Int, bytes: Long) {}
            override fun acknowledgeGetTransferredUploadBytesMessage(jobId: Int, workId: Int, bytes: Long) {}
            override fun acknowledgeStartMessage(jobId: Int, ongoing: Boolean) {}
            override fun acknowledgeStopMessage(jobId: Int, reschedule: Boolean) {}
            override fun updateEstimatedNetworkBytes(jobId: Int, item: JobWorkItem?, down: Long, up: Long) {}
            override fun updateTransferredNetworkBytes(jobId: Int, item: JobWorkItem?, down: Long, up: Long) {}
            override fun setNotification(jobId: Int, id: Int, notification: android.app.Notification?, policy: Int) {}
        }
        val params = JobParameters(callback, null, job.id, PersistableBundle(), Bundle(), null, 0, false, false, false, null, null, null)
        val service = Robolectric.setupService(SmpJobService::class.java)
        assertTrue(service.onStartJob(params))
        val deadline = System.currentTimeMillis() + 10_000
        while (!shadowOf(service).isJobFinished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertTrue(shadowOf(service).isJobFinished)
        assertTrue(work.isEmpty())
        val acks = server.received().drop(earlier).filter { it.startsWith("POST /v3/applications/app-1/ack ") }
        assertEquals(1, acks.size)
        assertTrue(acks.single(), acks.single().contains("smp-ab1-42"))
    }

    @Test
    fun closingAPopupRecordsItAsIgnored() {
        // The message as the SDK keeps it when its push arrives.
        MarketingHelper.insertMarketing(app, "mid-4", "basic", "{}")
        val popup = PopupNotification("mid-4", "basic", "2", 8).apply {
            setTemplateType(1)
            setBodyText("Weekend sale")
            setCloseVisible(true)
            setDisturb(true)
        }
        PopupDisplay().display(app, popup.toBundle(), DisplayResult("mid-4", 0, true))
        Robolectric.buildService(SmpService2::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val activity = Robolectric.buildActivity(SmpActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // The close goes to SmpReceiver as a swipe of the message (MARKETING_CLEAR).
        activity.findViewById<View>(ViewIds.ppmt_pop_close_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        val db = SmpDatabase.getInstance(app)!!
        try {
            assertEquals(PushEventType.IGNORED, db.getLastFeedbackType("mid-4"))
        } finally {
            db.release()
        }
    }

    @Test
    fun anActivityOpenedRightAfterARotationKeepsTheAppVisible() {
        // The tracker counts activities only on Samsung devices.
        ShadowBuild.setManufacturer("samsung")
        val callbacks = ActivityTracker()
        app.registerActivityLifecycleCallbacks(callbacks)
        try {
            val first = Robolectric.buildActivity(Activity::class.java).setup()
            first.recreate()
            // The recreated activity opens another one, and stops only once that one is shown.
            first.pause()
            val second = Robolectric.buildActivity(Activity::class.java).setup()
            first.stop()

            assertEquals(1, AppUsageTracker.getInstance(app).getActivityCount())
            second.pause().stop()
            assertEquals(0, AppUsageTracker.getInstance(app).getActivityCount())
        } finally {
            app.unregisterActivityLifecycleCallbacks(callbacks)
            AppUsageTracker.instance = null
        }
    }
}
