package com.samsung.android.app.spage.news.ui.setting.view.about

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.data.validatedNetwork
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.news.ui.setting.view.SettingsActivity
import com.samsung.android.app.spage.news.ui.setting.view.dev.DevMarketingSettingFragment
import com.samsung.android.app.spage.news.ui.setting.view.dev.DevOnBoardingSettingFragment
import com.samsung.android.app.spage.news.ui.setting.view.dev.DevPopupsSettingFragment
import com.samsung.android.app.spage.start.LauncherStart
import com.samsung.android.app.spage.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/** Settings' About screen, opened in SettingsActivity with the app's Koin modules, the local server behind them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsAboutFragmentTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = LocalServer.start().also { System.setProperty(LocalServerSetting.PROPERTY, it.url()) }
    private lateinit var activity: SettingsActivity

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty(LocalServerSetting.PROPERTY)
        System.clearProperty("spage.server.devPassword")
    }

    private fun shown(): Fragment {
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun open(destination: Int): Fragment {
        AppContextHolder.appContext = context
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        validatedNetwork(context, NetworkCapabilities.TRANSPORT_WIFI)
        KoinInitializer().create(context)
        activity = Robolectric.buildActivity(SettingsActivity::class.java, IntentUtil.settingsIntent(destination, null)).setup().get()
        return shown()
    }

    private fun about(): View = (open(R.id.settings_about_fragment_dest) as SettingsAboutFragment).requireView()

    @Test
    fun theLicencesButtonListsTheLibrariesWithTheirLicences() {
        about().findViewById<Button>(R.id.about_open_source_license).performClick()

        val page = shadowOf((shown() as OpenSourceLicenseFragment).dataBinding.webView).lastLoadData.data
        assertTrue(page, URLDecoder.decode(page, "utf-8").contains("com.squareup.okhttp3:okhttp 4.12.0: The Apache Software License, Version 2.0"))
    }

    @Test
    fun pastThePasswordTheDeveloperScreensOpen() {
        System.setProperty("spage.server.devPassword", "letmein")
        val about = about()
        val title = about.findViewById<View>(R.id.about_app_name)
        fun tap() = title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val buttons = listOf(R.id.about_terms_and_conditions, R.id.about_open_source_license, R.id.developer_settings).map { about.findViewById<Button>(it).text.toString() }
        assertEquals(listOf("Terms and conditions", "Open source licenses", "Developer settings"), buttons)

        // Eleven taps with the app bar expanded, one more once it is collapsed, then the server's password.
        repeat(11) { tap() }
        about.findViewById<AppBarLayout>(R.id.appbar_layout).setExpanded(false, false)
        shadowOf(Looper.getMainLooper()).idle()
        tap()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findEdit(dialog.window!!.decorView)!!.setText("letmein")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val developer = about.findViewById<Button>(R.id.developer_settings)
        repeat(50) { if (developer.visibility != View.VISIBLE) { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); Thread.sleep(50) } }
        developer.performClick()

        // The developer graph's first screen, with its rows.
        val dev = shown() as DevPopupsSettingFragment
        assertTrue(LauncherStart.textsOf(dev.requireView()).toString(), "Clear notice popups" in LauncherStart.textsOf(dev.requireView()))
        // Developer mode (the switch keeps it as the developer repository reads it) turns the rows on: the onboarding test state opens its screen.
        dev.findPreference<SwitchPreferenceCompat>("pref.developer_mode71001")!!.performClick()
        dev.findPreference<Preference>("pref.oobe.test.state")!!.performClick()
        val onboarding = shown() as DevOnBoardingSettingFragment
        // The developer menu shows; its Restart opens the main screen anew.
        val menu = onboarding.requireView().findViewById<Toolbar>(R.id.toolbar).menu
        LauncherStart.load { menu.size() == 3 }
        assertEquals(listOf("Reset Data", "Exit Process", "Restart"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        menu.performIdentifierAction(3, 0)
        assertEquals("com.samsung.android.app.spage.action.MAIN", shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun theBrazeLogcatDetailSwitchKeepsTheDevelopersChoice() {
        open(R.id.dev_settings_nav_graph).findNavController().navigate(R.id.developer_marketing_setting_fragment_dest)
        val detail = (shown() as DevMarketingSettingFragment).findPreference<SwitchPreferenceCompat>("pref.braze.dev.logcat.detail")!!

        detail.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(detail.isChecked)
    }

    private fun findEdit(view: View): EditText? =
        view as? EditText ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findEdit(g.getChildAt(it)) } }
}
