/*
 * Shows the signed-in account's user name, or a default summary string, on the settings screen's
 * account preference. A tap logs an analytics event and opens the account settings when logged in,
 * or a sign-in screen when not. onStart2 sets the summary and the click handler, onResume
 * refreshes the summary, and onDestroy drops the fragment. After onDestroy, any lookup finds no
 * preference and only logs an error.
 */
package com.samsung.android.app.spage.news.ui.setting.view.account

import android.util.Log
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.util.SamsungAccountIntents
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsParamType
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaSwitchValue
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.ui.common.DebouncedClickListener
import com.samsung.android.app.spage.news.ui.setting.view.common.SettingsLifecycleListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class AccountPreferenceController(
    private var preferenceScreen: PreferenceFragmentCompat?,
) : SettingsLifecycleListener, KoinComponent {
    private val logger: DebugLog by lazy { DebugLog("AccountPreferenceCategory") }

    /**
     * Resolved lazily through Koin on first use, so the repository is not needed until a summary
     * update or click.
     */
    private val account: AccountRepository by lazy(KoinPlatformTools.defaultLazyMode()) { get() }

    private val clickListener by lazy {
        object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Login state is read at tap time, so both the logged analytics value and the
                // screen opened match that moment.
                val isLogin = account.isLoggedIn
                val switchValue = SaSwitchValue.Companion.toSwitchValue(isLogin)
                SaLogger.logEvent(AnalyticsScreen3.SETTINGS, SaEvent.SETTINGS_SA, AnalyticsItem(AnalyticsParamType.DETAIL, switchValue))
                v.context.run {
                    if (isLogin) {
                        startActivity(SamsungAccountIntents.createSettingsIntent(this))
                    } else {
                        startActivity(IntentUtil.signInIntent())
                    }
                }
            }
        }
    }

    private fun findPreference(): Preference? = preferenceScreen?.findPreference(KEY_PREFERENCE_ACCOUNT)

    override fun onDestroy() {
        // With the fragment cleared, findPreference returns null, so later updateSummary calls
        // take the error-logging branch.
        preferenceScreen = null
    }

    override fun onStart2() {
        findPreference()?.let { prefSamsungAccount ->
            updateSummary()
            prefSamsungAccount.setOnPreferenceClickListener {
                // If the fragment has no view, the click is still reported as handled but nothing
                // is logged or opened.
                clickListener.onClick(preferenceScreen?.view ?: return@setOnPreferenceClickListener true)
                true
            }
        } ?: run {
            Log.e(logger.tag, logger.prefix + "prefSamsungAccount is null".indent(0))
        }
    }

    override fun onResume() {
        // The user name is re-read on each resume, so a sign-in made in the launched screen shows
        // when the user returns.
        updateSummary()
    }

    fun updateSummary() {
        findPreference()?.run {
            // Falls back to the default summary when no account name is available
            val strSummary = if (account.userName.isEmpty()) context.getString(SpageStringIds.settings_samsung_account_summary) else account.userName
            summary = strSummary
        } ?: run {
            Log.e(logger.tag, logger.prefix + "prefSamsungAccount is null".indent(0))
        }
    }

    companion object {
        private const val KEY_PREFERENCE_ACCOUNT = "pref.samsung_account"
    }
}
