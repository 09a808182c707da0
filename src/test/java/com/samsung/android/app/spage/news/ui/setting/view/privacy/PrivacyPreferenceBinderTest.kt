package com.samsung.android.app.spage.news.ui.setting.view.privacy

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings list's marketing entry shows only while onboarding is required, device onboarding
 * is not needed, and the sign-in app's terms version (TNC_SYS_VER) is 2.0 or higher.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyPreferenceBinderTest {
    class Screen : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) = Unit
    }

    private fun marketingShown(onBoardingRequired: Boolean, deviceOnBoarding: Boolean): Boolean {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = Screen()
        activity.supportFragmentManager.beginTransaction().add(screen, null).commitNow()
        val marketing = Preference(activity)
        val preferences = PrivacyPreferences(null, null, null, null, null, null, null, marketing)
        runBlocking {
            PrivacyPreferenceBinder(screen, preferences, flowOf(deviceOnBoarding), onBoardingRequired).bindPreferences()
        }
        return marketing.isVisible
    }

    private fun installSignIn(tncVersion: Float) {
        val app = ApplicationInfo().apply {
            packageName = "com.osp.app.signin"
            metaData = Bundle().apply { putFloat("TNC_SYS_VER", tncVersion) }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = app.packageName; applicationInfo = app })
    }

    @Test
    fun theMarketingEntryNeedsOnboardingNoDeviceOnboardingAndCurrentTerms() {
        installSignIn(1.5f)
        assertEquals(false, marketingShown(onBoardingRequired = true, deviceOnBoarding = false))
        installSignIn(2.0f)
        assertEquals(true, marketingShown(onBoardingRequired = true, deviceOnBoarding = false))
        assertEquals(false, marketingShown(onBoardingRequired = true, deviceOnBoarding = true))
        assertEquals(false, marketingShown(onBoardingRequired = false, deviceOnBoarding = false))
    }
}
