package com.samsung.android.mas.internal.cmpui

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.samsung.android.mas.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GcfSettingWrappingActivityTest {

    @Test
    fun closingThePreferenceCenterAfterRotationClosesTheNewHost() {
        val controller = Robolectric.buildActivity(GcfSettingWrappingActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val host = controller.get()

        val dialog = host.supportFragmentManager.findFragmentByTag("PcFragment") as DialogFragment
        dialog.requireDialog().findViewById<View>(R.id.toolbar_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(host.isFinishing)
    }
}
