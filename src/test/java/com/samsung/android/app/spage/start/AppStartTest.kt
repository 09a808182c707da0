package com.samsung.android.app.spage.start

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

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
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.start.shopdemo"])
    fun aShopDemoDeviceGoesToTheMainTabsWithTheNewsFeedOfTheServer() {
        LauncherStart.prepareDevice(shopDemo = true)

        val texts = LauncherStart.textsOf(LauncherStart.launchAndLoad().window.decorView)

        // data.json's US top stories, under the tab bar of the main tabs
        assertTrue(texts.toString(), texts.containsAll(listOf("Top stories", "Markets close higher on rate hopes", "News", "For you", "Following")))
    }
}
