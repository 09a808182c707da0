package com.samsung.android.app.spage.news.ui.onboarding.view.compose

import androidx.fragment.app.FragmentActivity
import com.samsung.android.app.spage.news.ui.onboarding.ktx.obtainOnboardingViewModel
import com.samsung.android.app.spage.start.LauncherStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** The first run's welcome screen (README's start, LauncherStart) and its buttons. */
@RunWith(LauncherStart.Runner::class)
class OobeWelcomeAndLegalLayoutTest {
    @After
    fun stop() = stopKoin()

    @Test
    @Config(instrumentedPackages = ["com.samsung.android.app.spage.start.welcomeconsent"])
    fun signInKeepsItsLabelOnceThePrivacyOptionsAreAgreedTo() {
        LauncherStart.prepareDevice(shopDemo = false)
        val activity = LauncherStart.launchAndLoad() as FragmentActivity

        activity.obtainOnboardingViewModel().updatePrivacyFlag(true)
        LauncherStart.load(10)

        val texts = LauncherStart.textsOf(activity.window.decorView)
        assertEquals(texts.toString(), "Sign in", texts.last())
    }
}
