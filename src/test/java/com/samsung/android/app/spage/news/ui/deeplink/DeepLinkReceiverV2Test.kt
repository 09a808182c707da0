package com.samsung.android.app.spage.news.ui.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.news.ui.poll.pollhistory.view.PollHistoryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's links, delivered to the manifest's link receiver with the app's Koin modules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkReceiverV2Test {
    @After
    fun stop() = stopKoin()

    @Test
    fun theQuickPollNotificationsLinkOpensPollHistory() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder.appContext = context
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        KoinInitializer().create(context)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinks.INSTANCE.previousPollsLink)).setPackage(context.packageName)
        assertEquals(DeepLinkReceiverV2::class.java.name, context.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        Robolectric.buildActivity(DeepLinkReceiverV2::class.java, link).setup()
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("DEPRECATION")
        val pending = shadowOf(context).nextStartedActivity.getParcelableExtra<Intent>("pending_activity_intent")
        assertEquals(PollHistoryActivity::class.java.name, pending?.component?.className)
    }
}
