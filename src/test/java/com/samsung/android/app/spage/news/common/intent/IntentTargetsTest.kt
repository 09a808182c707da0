package com.samsung.android.app.spage.news.common.intent

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks
import com.samsung.android.app.spage.news.main.MainActivity
import com.samsung.android.app.spage.news.ui.deeplink.DeepLinkReceiverV2
import com.samsung.android.app.spage.news.ui.notification.center.view.NotificationCenterActivity
import com.samsung.android.mas.internal.ui.PolicyPage
import com.samsung.android.mas.internal.utils.AdLinkManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The intents that the app starts by action or link reach the screens of the manifest that handle them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntentTargetsTest {
    // the screens that call these are activities
    private val context = Robolectric.buildActivity(Activity::class.java).get()

    /** The screen that the platform would start for the next intent started, as it resolves it. */
    private fun started(start: () -> Unit): String? {
        start()
        val intent = shadowOf(context).nextStartedActivity
        return context.packageManager.resolveActivity(intent, 0)?.activityInfo?.let { it.targetActivity ?: it.name }
    }

    @Test
    fun actionsAndLinksReachTheirScreens() {
        assertEquals(MainActivity::class.java.name, started { IntentUtil.startMainActivity(context, changeTab = "news") })
        assertEquals(NotificationCenterActivity::class.java.name, started { IntentUtil.startNotificationCenter(context) })
        assertEquals(DeepLinkReceiverV2::class.java.name, started { IntentUtil.openFollowingTab(context) })
        // the news notifications' links: no action, the app's package
        assertEquals(DeepLinkReceiverV2::class.java.name,
            started { context.startActivity(Intent().setPackage(context.packageName).setData(Uri.parse(DeepLinks.notiCenterLink))) })
        assertEquals(PolicyPage::class.java.name, started { AdLinkManager(context).openPolicyPage("https://policy.example", false) })
    }
}
