package com.samsung.android.app.spage.news.common.analytics

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.analytics.diagmonsa.DiagMonSaHelper
import com.samsung.context.sdk.samsunganalytics.InstanceHolder
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics
import com.samsung.context.sdk.samsunganalytics.internal.sender.LogSender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Logs through the analytics service's consent policy to the analytics SDK's upload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsServiceTest {
    @After
    fun reset() {
        SamsungAnalytics.instance = null
        InstanceHolder.customInstance = null
        InstanceHolder.defaultInstance = null
        LogSender.sent.clear()
    }

    @Test
    fun aForcedEventReachesTheUploadWhileADiagnosticOnlyOneWaitsForTheUsersAgreement() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder.appContext = app
        AnalyticsSender.initialize(app, Looper.getMainLooper())
        DiagMonSaHelper.setApplication(app)
        var agreed = false
        DiagMonSaHelper.initialize(app, "device-1") { agreed }
        val service = AnalyticsService()

        val diagnostic =
            AnalyticsLogInfo.SamsungAnalyticsLogInfo(
                policy = AnalyticsCategory.POLICY_BIZ_ONBOARDING_DIAGNOSTIC_ONLY,
                event = "8017",
                page = "ONBOARDING",
                saLogType = AnalyticsSender.SaLogType.EVENT,
            )
        assertFalse(service.log(diagnostic))

        agreed = true
        val forced =
            AnalyticsLogInfo.SamsungAnalyticsLogInfo(
                policy = AnalyticsCategory.POLICY_BIZ_ONBOARDING_FORCE,
                event = "8100",
                page = "NEWS",
                eventType = 10,
                customDimensions = mapOf("OPEN" to "icon"),
                saLogType = AnalyticsSender.SaLogType.EVENT,
            )
        assertTrue(service.log(forced))
        shadowOf(Looper.getMainLooper()).idle()

        val log = LogSender.sent.last()
        assertEquals("ev", log["t"])
        assertEquals("8100", log["en"])
        assertEquals("NEWS", log["pn"])
        assertEquals("10", log["et"])
        assertTrue(log["cd"]!!.startsWith("OPEN"))
    }
}
