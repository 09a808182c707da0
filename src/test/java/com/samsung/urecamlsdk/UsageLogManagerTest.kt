package com.samsung.urecamlsdk

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UsageLogManagerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun UsageLogManager.storedLogs(): List<JSONObject> =
        logDbHelper.readableDatabase.rawQuery("select log from LogTable", null).use { c ->
            generateSequence { if (c.moveToNext()) JSONObject(c.getString(0)) else null }.toList()
        }

    @Test
    fun eventsAreStoredWithTheirTabOnlyAfterInitialization() {
        val manager = UsageLogManager()
        assertEquals(manager.successCode, manager.sendEventLog("Home", """[{"event":"open"}]"""))
        assertFalse(manager.mIsInitSdk)

        manager.initialize("SamsungNews", "user", "imei", "450", "05", "SKC", "7.1", "model", "key", "1", "", app)
        assertEquals(manager.successCode, manager.sendEventLog("Home", """[{"event":"open","timestamp":"20260101000000"}]"""))

        val log = manager.storedLogs().single()
        assertEquals("open", log.getString("event"))
        assertEquals("home", log.getString("tabName"))
        assertEquals("20260101000000", log.getString("timestamp"))
    }

    @Test
    fun aLogThatIsNotAJsonArrayIsAnError() {
        val manager = UsageLogManager()
        manager.initialize("SamsungNews", "user", "imei", "450", "05", "SKC", "7.1", "model", "key", "1", "", app)

        assertEquals(manager.errorCode, manager.sendEventLog("Home", "not json"))
        assertEquals(0, manager.storedLogs().size)
    }

    @Test
    fun aDottedOsReleaseStillFlushes() {
        ShadowBuild.setVersionRelease("8.1.0")
        val manager = UsageLogManager()
        manager.initialize("SamsungNews", "user", "imei", "450", "05", "SKC", "7.1", "model", "key", "1", "", app)
        manager.sendEventLog("Home", """[{"event":"open"}]""")

        assertEquals(manager.successCode, manager.flush())
        assertEquals(0, manager.storedLogs().size)
    }
}
