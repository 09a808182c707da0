package com.samsung.android.app.spage.start

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.samsung.android.app.spage.start.LauncherStart.Companion.shown
import org.robolectric.Shadows.shadowOf
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.data.briefing.broadcast.DailyBriefingAlarmReceiver
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.usecase.NewsNotificationSettingUseCase
import com.samsung.android.app.spage.news.ui.notice.NoticeDialogFragment
import com.samsung.android.app.spage.news.ui.onboarding.view.OobeDialogFragment
import com.samsung.android.app.spage.server.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone

/**
 * The start of README (LauncherStart): the manifest's application, which starts every Koin module of
 * AppModules, and its launcher activity, on the local server. Each start is a process of its own
 * (App Startup starts Koin once a process), so each test has a sandbox of its own.
 */
@RunWith(LauncherStart.Runner::class)
class AppStartTest {
    @After
    fun stop() = stopKoin()

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.start.firstrun"])
    fun firstRunStopsAtTheWelcomeScreensSignIn() {
        LauncherStart.prepareDevice(shopDemo = false)

        val texts = LauncherStart.textsOf(LauncherStart.launchAndLoad().window.decorView)

        assertEquals(texts.toString(), "Sign in", texts.last())
    }

    @Test
    // a screen short enough that the welcome screen shows More before Sign in
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.start.signin"], qualifiers = "w320dp-h380dp")
    fun firstRunSignsInThroughTheAccountAppToTheMainTabs() {
        LauncherStart.prepareDevice(shopDemo = false)
        val main = LauncherStart.launchAndLoad()

        LauncherStart.signIn(main)

        val texts = LauncherStart.textsOf(main.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Top stories", "News", "For you", "Following")))
        // the account app's local account, as the account repository keeps it
        val prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
        assertEquals("local-test-user", prefs.getString("pref.user.signin.guid", null))
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.start.shopdemo"])
    fun aShopDemoDeviceGoesToTheMainTabsWithTheNewsFeedOfTheServer() {
        LauncherStart.prepareDevice(shopDemo = true)

        val texts = LauncherStart.textsOf(LauncherStart.launchAndLoad().window.decorView)

        // data.json's US top stories, under the tab bar of the main tabs
        assertTrue(texts.toString(), texts.containsAll(listOf("Top stories", "Markets close higher on rate hopes", "News", "For you", "Following")))
        // The splash went on without the error screen (the config's first state is still loading),
        // and no exception reached the application's handler.
        assertEquals(listOf<String>(), (logs("ConfigSplashFragment") + logs("SPageApplication")).filter { "move to error" in it || "uncaughtException" in it })

        // The app's scheduled work runs in its process: with editor's picks turned on (as their setting
        // does), the morning briefing's alarm work, at eight in the device's morning, posts the briefing.
        val context = ApplicationProvider.getApplicationContext<Application>()
        GlobalContext.get().get<NewsNotificationSettingUseCase>().scheduleSetting(PushType.EditorPick, true)
        LauncherStart.load(10)
        val zone = TimeZone.getDefault()
        val utcMinute = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(((8 * 60 - utcMinute + 36 * 60) % (24 * 60) - 12 * 60) * 60)))
        try {
            context.sendBroadcast(Intent(BriefingType.Morning.name).setClass(context, DailyBriefingAlarmReceiver::class.java))
            val work = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("DailyBriefingAlarmWorkerMorning").get().firstOrNull() }
            LauncherStart.load { work()?.state?.isFinished == true }
            assertEquals(work().toString(), WorkInfo.State.SUCCEEDED, work()!!.state)
        } finally {
            TimeZone.setDefault(zone)
        }
        val briefing = context.getString(SpageStringIds.news_morning_briefing_notification_title)
        val posted = { shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() } }
        LauncherStart.load { briefing in posted() }
        assertTrue(posted().toString(), briefing in posted())
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.start.retry"])
    fun theErrorScreensRetryGoesOnToTheMainTabsOnceTheServerAnswersAgain() {
        LauncherStart.prepareDevice(shopDemo = true)
        System.setProperty(LocalServer.FAILING_PROPERTY, "true")
        val activity = LauncherStart.launch()
        val failed = activity.getString(SpageStringIds.oobe_fail_title)
        LauncherStart.load { failed in LauncherStart.textsOf(activity.window.decorView) }
        assertTrue(LauncherStart.textsOf(activity.window.decorView).toString(), failed in LauncherStart.textsOf(activity.window.decorView))

        // The error screen retries three seconds after it shows.
        System.clearProperty(LocalServer.FAILING_PROPERTY)
        val tabs = listOf("Top stories", "News", "For you", "Following")
        LauncherStart.load(150) { LauncherStart.textsOf(activity.window.decorView).containsAll(tabs) }

        val texts = LauncherStart.textsOf(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(tabs))
    }

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.start.dialogs"])
    fun signedInTheStartupDialogsShowTheServersUpdateThenAskForNotifications() {
        LauncherStart.prepareDevice(shopDemo = false)
        val main = LauncherStart.launchAndLoad() as FragmentActivity
        LauncherStart.signIn(main)

        // The local server's client version is newer: the update prompt, then Cancel.
        val update = { shown(main, "AppUpdateDialogFragment") }
        LauncherStart.load(100) { update() != null }
        (update()!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The onboarding options (the server's push options, not yet on), kept as they are by Continue.
        val options = { shown(main, OobeDialogFragment::class.java.name) }
        LauncherStart.load(100) { options() != null }
        (options()!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The queue goes on to the notification permission, granted as the user allows it.
        LauncherStart.load(100) { shadowOf(main).lastRequestedPermission != null }
        val request = shadowOf(main).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(main.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // and then to the notices, which a session that began with onboarding leaves for later.
        LauncherStart.load { ShadowLog.getLogs().any { "skip notice dialog popup after on boarding" in it.msg } }
        assertTrue(ShadowLog.getLogs().any { "skip notice dialog popup after on boarding" in it.msg })

        // The user leaves, and the next start begins on the main tabs: past the update prompt and the
        // options (the PN consent kept), the local server's popup notice shows.
        LauncherStart.close(main)
        val again = LauncherStart.launchAndLoad() as FragmentActivity
        val notice = { shown(again, NoticeDialogFragment::class.java.name) }
        LauncherStart.load(200) {
            (shown(again, "AppUpdateDialogFragment")?.dialog as AlertDialog?)?.getButton(DialogInterface.BUTTON_NEGATIVE)?.performClick()
            (shown(again, OobeDialogFragment::class.java.name)?.dialog as AlertDialog?)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            notice() != null
        }
        assertTrue(notice() != null)
    }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }
}
