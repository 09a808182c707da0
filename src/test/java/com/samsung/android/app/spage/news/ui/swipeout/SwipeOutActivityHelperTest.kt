package com.samsung.android.app.spage.news.ui.swipeout

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.spage.common.util.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwipeOutActivityHelperTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val helper = SwipeOutActivityHelper(activity)

    @Before
    fun setUp() {
        AppContextHolder.appContext = context
    }

    @Test
    fun aPlainLaunchGoesHomeOnTheHomeKeyAndLeavesBackToTheSystem() {
        helper.handleLaunchIntent(Intent(), false)
        assertFalse(helper.isLaunchFromSwipe)

        assertTrue(helper.handleHomePressed())
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))

        var systemBack = false
        helper.handleBackPressed { systemBack = true }
        assertTrue(systemBack)
    }

    @Test
    fun aPinnedTaskKeepsTheHomeKeyAndBackGoesToTheSystemEvenAfterASwipeIn() {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(activityManager).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_PINNED)
        helper.handleLaunchIntent(Intent().putExtra("launch_from_swipe", true), false)
        assertTrue(helper.isLaunchFromSwipe)

        assertFalse(helper.handleHomePressed())
        assertNull(shadowOf(activity).nextStartedActivity)

        var systemBack = false
        helper.handleBackPressed { systemBack = true }
        assertTrue(systemBack)
    }
}
