package com.samsung.android.app.spage.news.ui.minipage.view

import android.app.Activity
import android.content.Intent
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.start.LauncherStart
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * After README's start (a shop demo device on the local server): a publisher's mini page, opened as the app
 * opens it, reads Follow on its button, and Following once it is tapped. A sandbox of its own: App Startup
 * starts Koin once a process.
 */
@RunWith(LauncherStart.Runner::class)
@Config(instrumentedPackages = ["com.samsung.android.app.spage.minipagefollow"])
class MiniPageFollowTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun followOnThePublishersMiniPageReadsFollowing() {
        LauncherStart.prepareDevice(shopDemo = true)
        val main = LauncherStart.launchAndLoad()
        IntentUtil.openMiniPage(main, MiniPageProperty(MiniPageType.PUBLISHER, "p-metro", "Metro Courier"))
        val intent: Intent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(main.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { it.targetActivity ?: it.name }) as Class<Activity>
        val page = Robolectric.buildActivity(type, intent).setup().get()
        fun texts() = LauncherStart.textsOf(page.window.decorView)
        LauncherStart.load { "Follow" in texts() }
        assertTrue(texts().toString(), "Follow" in texts())

        LauncherStart.click(page, "Follow")
        LauncherStart.load { "Following" in texts() }
        assertTrue(texts().toString(), "Following" in texts() && "Follow" !in texts())
    }
}
