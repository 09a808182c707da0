package com.samsung.android.app.spage.news.common.analytics.sa.rest

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.analytics.diagmonsa.DiagMonSaHelper
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The SA REST post through SARestLogger: the log gets its device fields, and without the native
 * salt key (the tree holds no native-lib) the request's hash can't be made, so nothing is posted
 * and the failure stays inside the logger.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SARestLoggerTest {
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
    }

    @Test
    fun aPageViewGetsItsDeviceFieldsAsAnEventAndWithoutTheSaltKeyNothingIsPosted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder.appContext = app
        DiagMonSaHelper.setApplication(app)
        val log = mutableMapOf("t" to "pv", "pn" to "NEWS")

        SARestLogger.postLogs(log)

        assertEquals("ev", log["t"])
        assertEquals("NEWS", log["en"])
        assertEquals("1", log["et"])
        assertEquals(DiagMonSaHelper.getConfiguration().trackingId, log["tid"])
        assertTrue(log.containsKey("ts") && log.containsKey("dm") && log.containsKey("auid"))
        assertTrue(server.analyticsLogs().isEmpty())
    }
}
