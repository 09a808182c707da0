package com.samsung.android.app.spage.news.ui.notice

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A notice page's intent link to an installed app, as the notice web view hands it to
 * NoticeWebViewClient: the app is started as a link from a web page is, a browsable one. A market
 * link that no store on the device opens leaves the page as it is.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoticeWebViewClientTest {
    @Test
    fun anIntentLinkToAnInstalledAppStartsItAsABrowsableLink() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val launcher = ComponentName("com.example.reader", "com.example.reader.Main")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }

        val handled = NoticeWebViewClient(onLoadingStateChanged = {})
            .handleExternalUri(activity, Uri.parse("intent://news/1#Intent;scheme=reader;package=com.example.reader;end"))

        val started = shadowOf(activity).nextStartedActivity
        assertTrue(handled)
        assertEquals("reader://news/1", started.dataString)
        assertEquals("com.example.reader", started.`package`)
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
    }

    @Test
    fun aMarketLinkOnADeviceWithoutAStoreLeavesThePageAsItIs() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).checkActivities(true)

        val handled = NoticeWebViewClient(onLoadingStateChanged = {})
            .handleExternalUri(activity, Uri.parse("market://details?id=com.example.reader"))

        assertTrue(handled)
    }
}
