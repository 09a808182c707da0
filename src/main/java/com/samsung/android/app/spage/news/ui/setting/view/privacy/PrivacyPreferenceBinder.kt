/*
 * Shows or hides the integrated marketing preference and wires its click handling. bindPreferences
 * shows it only when the constructor flag is set, the onboarding flow reports no device onboarding
 * is needed, and the terms version check passes. For example, with the flag true and the flow
 * emitting false, a valid version shows it, while the flow emitting true hides it. A click
 * navigates and logs an analytics event. onSettingChanged reruns binding in the fragment's
 * lifecycle scope.
 */
package com.samsung.android.app.spage.news.ui.setting.view.privacy

import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.common.account.util.AccountVersionUtils
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.setting.view.news.NewsSettingListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class PrivacyPreferenceBinder(
    private val preferenceFragment: PreferenceFragmentCompat,
    private val privacyPreferences: PrivacyPreferences,
    private val needDeviceOnBoarding: Flow<Boolean>,
    private val isOnBoardingRequired: Boolean
) : NewsSettingListener {

    override fun onSettingChanged() {
        preferenceFragment.lifecycleScope.launch {
            bindPreferences()
        }
    }

    fun hasAgreedMarketing(): Boolean {
        // A detached fragment has no context, so this returns false and the preference stays
        // hidden.
        val context = preferenceFragment.context ?: return false
        return AccountVersionUtils.isTncVersionValid(context)
    }

    suspend fun bindPreferences() {
        // If the preference reference is null, no visibility or listener is applied.
        privacyPreferences.prefIntegratedMarketing?.let { integratedMarketing ->
            val enableMarketing = if (isOnBoardingRequired) {
                // first() suspends until the flow emits, and only that first value is used.
                val isDeviceOnBoardingNeeded = needDeviceOnBoarding.first()
                if (isDeviceOnBoardingNeeded || !hasAgreedMarketing()) {
                    false
                } else {
                    true
                }
            } else {
                false
            }
            integratedMarketing.setVisible(enableMarketing)
            integratedMarketing.setOnPreferenceClickListener { preference -> onNewsPreferenceClick(preference) }
        }
    }

    private fun onNewsPreferenceClick(preference: Preference): Boolean {
        PrivacyNavigator.Factory.create(preferenceFragment).navigateToDestination()
        SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_NEWS_AND_SPECIAL_OFFERS)
        // Returning true marks the click as handled by this listener.
        return true
    }
}
