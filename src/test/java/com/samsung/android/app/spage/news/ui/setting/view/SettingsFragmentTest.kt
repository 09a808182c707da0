package com.samsung.android.app.spage.news.ui.setting.view

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.data.settings.datasource.NotificationPermissionDataStore
import com.samsung.android.app.spage.news.domain.settings.entity.NotificationPermissionType
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.news.ui.common.decoration.RoundedDividerDecoration
import com.samsung.android.app.spage.news.ui.setting.view.account.AccountMarketingConsentFragment
import com.samsung.android.app.spage.start.LauncherStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings list: SettingsActivity opens its start destination, SettingsFragment, whose sections
 * (built by SettingsItemsFactory with the app's Koin modules) bind the items of the settings screen.
 */
@RunWith(LauncherStart.Runner::class)
class SettingsFragmentTest {
    @After
    fun stop() = stopKoin()

    private fun SettingsActivity.shown(): Fragment {
        shadowOf(Looper.getMainLooper()).idle()
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun SettingsActivity.settings() = shown() as SettingsFragment

    @Test
    @Config(application = Application::class)
    fun theSettingsListShowsItsItems() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder.appContext = context
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        KoinInitializer().create(context)
        val list = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().settings().listView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        val shown = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(android.R.id.title)?.text?.toString()
        }

        // The privacy section titles its notice entry; the about entry, titled with the app's name, is always listed.
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.settings_privacy_notice)))
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.about_app_name)))
        // No switch that nothing binds ("pref.read" and "pref.listen" are looked up and left).
        assertFalse(shown.toString(), shown.contains("Read") || shown.contains("Listen"))
        // The update tip card's settings store when it was shown.
        val tipCardShown = { runBlocking { GlobalContext.get().get<NotificationPermissionDataStore>().observeLastShownTime(NotificationPermissionType.SETTING_TIP_CARD_PERMISSION).first() } }
        LauncherStart.load { tipCardShown() > 0 }
        assertTrue(tipCardShown() > 0)
    }

    /** After README's start (a shop demo device on the local server), Settings as the main tab's menu opens it. */
    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.settings.news"])
    fun eachRowOfTheNewsSectionOpensItsScreen() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad()
        IntentUtil.startSettings(main)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val settings = activity.settings()

        val opened = listOf("edition", "manage_categories", "local_follow_regions", "news_publisher", "publish_hide", "poll_history").map {
            settings.findPreference<Preference>("pref.settings.read.$it")!!.performClick()
            shadowOf(activity).nextStartedActivity?.action?.substringAfterLast('.')
        }

        assertEquals(listOf("VIEW_EDITION", "VIEW_CATEGORY", "VIEW_LOCAL", "VIEW_PUBLISHER", "VIEW_HIDDEN_SOURCES", "VIEW_POLL_HISTORY"), opened)
        assertEquals("English (United States)", settings.findPreference<Preference>("pref.settings.read.edition")!!.summary)
    }

    /** After README's start, the weather row opens its screen and leaves the forecast on; that screen's switch turns it off. */
    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.settings.weather"])
    fun theWeatherRowOpensItsScreenWhoseSwitchTurnsTheForecastOff() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad()
        IntentUtil.startSettings(main)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val row = activity.settings().findPreference<SwitchPreferenceCompat>("pref.settings.read.weather_forecast_switch")!!
        LauncherStart.load { row.isVisible && row.isChecked }
        row.performClick()

        val screen = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get().shown().requireView()
        val toggle = screen.findViewWithTag<SwitchCompat>("binding_5")
        assertTrue(row.isChecked && toggle.isChecked)
        assertEquals("Weather settings", screen.findViewById<Button>(R.id.weather_setting_button).text)
        screen.findViewById<View>(R.id.master_switch_layout).performClick()
        assertFalse(toggle.isChecked || main.getDefaultPreferences().getBoolean("pref.settings.read.weather_forecast_switch", true))
    }

    /** After README's start, the notices screen that is started with the notices read in and only then comes to the front (as from behind another window) lists them, each date clear of the divider above it. */
    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.settings.notices"])
    fun theNoticesScreenListsTheNoticesReadInBeforeItCameToTheFront() {
        LauncherStart.prepareDevice(shopDemo = true)
        LauncherStart.launchAndLoad()
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, IntentUtil.settingsIntent(ViewIdResources.notice_fragment_dest, null)).create().start()
        LauncherStart.load(20)
        val activity = screen.resume().visible().get()
        LauncherStart.load { "Election coverage" in LauncherStart.textsOf(activity.window.decorView) }

        assertTrue(LauncherStart.textsOf(activity.window.decorView).toString(), "Election coverage" in LauncherStart.textsOf(activity.window.decorView))
        // The divider under the first notice ends above the second notice's date.
        val second = arrayListOf<View>().also { activity.window.decorView.findViewsWithText(it, "Our terms are changing", View.FIND_VIEWS_WITH_TEXT) }[0].parent as View
        val list = second.parent as RecyclerView
        val divider = (list.getItemDecorationAt(0) as RoundedDividerDecoration).getDivider().intrinsicHeight
        assertTrue("$divider", list.getChildAt(0).bottom + divider <= second.top + second.findViewById<View>(R.id.notice_item_pubilshdatetime).top)
    }

    /** Signed in through the account app (README's start, -Dspage.start.signIn=true), the marketing-consent entry shows and opens its page. */
    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.settings.marketing"])
    fun signedInTheMarketingConsentEntryOpensItsPageWithTheAccountAppsLink() {
        LauncherStart.prepareDevice(shopDemo = false)
        val main = LauncherStart.launchAndLoad()
        LauncherStart.signIn(main)
        IntentUtil.startSettings(main)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, generateSequence { shadowOf(main).nextStartedActivity }.last()).setup().get()
        val entry = activity.settings().findPreference<Preference>("pref.account.marketing_consent")!!
        LauncherStart.load { entry.isVisible }

        assertTrue(entry.isVisible)
        entry.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val page = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment as AccountMarketingConsentFragment
        // Its link opens the account app's marketing page.
        page.launchAccountMarketingPage()
        assertEquals("com.osp.app.signin", shadowOf(activity).nextStartedActivity.`package`)
    }
}
