package com.samsung.android.app.spage.main.settings.devmode

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.AppContextHolder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The developer screen's card test report, testing a package that isn't installed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardTestReportActivityTest {
    @Test
    fun aPackageTestWritesItsWholeReport() {
        AppContextHolder.appContext = ApplicationProvider.getApplicationContext()
        val intent = Intent().putExtra("testMode", 1).putExtra("package", "com.example.absent")
        val activity = Robolectric.buildActivity(CardTestReportActivity::class.java, intent).setup().get()
        val report = activity.findViewById<TextView>(R.id.card_test_report)

        repeat(30) {
            if (report.text.contains("Test Completed...!")) return@repeat
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(report.text.toString(), report.text.contains(" -- FAIL: installed: com.example.absent"))
        assertTrue(report.text.toString(), report.text.contains("Test Completed...!"))
    }
}
