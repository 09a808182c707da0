package com.samsung.android.app.spage.common.util.popover

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.util.AppContextHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PopOverUtilsTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        AppContextHolder.appContext = context
    }

    @Test
    fun popOverNeedsARecentOwnerOutsideDexAndTheSettingOn() {
        assertTrue(PopOverUtils.isPopOverEnabled(40101, true))
        assertFalse(PopOverUtils.isPopOverEnabled(40101, false))
        assertFalse(PopOverUtils.isPopOverEnabled(40100, true))

        Settings.System.putString(context.contentResolver, "new_dex", "1")
        assertFalse(PopOverUtils.isPopOverEnabled(40101, true))
    }

    @Test
    fun thisPlatformIsNeverInPopOverModeAndStillGivesOptions() {
        assertFalse(PopOverUtils.isPopOverMode(context))
        PopOverUtils.createPopOverOptions().toBundle()
    }
}
