package com.samsung.android.app.spage.news.ui.setting.view

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.koin.KoinInitializer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings list: SettingsActivity opens its start destination, SettingsFragment, whose sections
 * (built by SettingsItemsFactory with the app's Koin modules) bind the items of the settings screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsFragmentTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theSettingsListShowsItsItems() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder.appContext = context
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        KoinInitializer().create(context)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val settings = host.childFragmentManager.primaryNavigationFragment as SettingsFragment
        val list = settings.listView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val shown = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(android.R.id.title)?.text?.toString()
        }

        // The privacy section titles its notice entry; the about entry, titled with the app's name, is always listed.
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.settings_privacy_notice)))
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.about_app_name)))
    }
}
