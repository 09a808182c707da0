/*
 * Shows the ad consent popup or the consent settings screen from the MobileAdsConsent SDK,
 * converts the TCF or GCF values it returns into AdsConsentValue, and saves them through
 * AdServicePreferences. Before either screen opens, loadConsent is launched to copy the stored
 * consent into lastConsent. When a TCF screen closes, logConsentChange compares that copy with the
 * new value and sends an analytics event if personalisation changed. Saves run in coroutines on
 * the activity's lifecycleScope. One shared instance is created on first use by getInstance.
 */
package com.samsung.android.app.spage.news.ui.ad

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.data.adservice.fromGcfConsent
import com.samsung.android.app.spage.news.data.adservice.fromTcfConsent
import com.samsung.android.app.spage.news.domain.adservice.entity.AdsConsentValue
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServicePreferences
import com.samsung.android.mas.ads.MobileAdService
import com.samsung.android.mas.ads.MobileAdsConsent
import com.samsung.android.mas.ads.MobileAdsConsent.GcfConsentValueForClient
import com.samsung.android.mas.ads.MobileAdsConsent.TcfConsentValueForClient
import com.samsung.android.mas.ads.UserAge
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdConsentManager private constructor(private val context: Context) : KoinComponent {

    /**
     * Nothing in this class sets this flag. While it is true, logConsentChange sends no analytics
     * event.
     */
    var firstUser: Boolean = false
    /**
     * Holds the stored consent that loadConsent read before a consent screen opened. Until that
     * read finishes it is null, and logConsentChange returns without doing anything.
     */
    private var lastConsent: AdsConsentValue? = null

    private val logger: DebugLog by lazy {
        createLogger()
    }

    private val accountManager: AccountRepository by inject()
    private val repository: AdServicePreferences by inject()

    fun isMobileAdInitialized(): Boolean = MobileAdService.isInitialized()

    /**
     * Clears the stored ad data first, then returns the first consent value the preferences flow
     * emits. It returns null if the flow completes without emitting.
     */
    suspend fun observeConsent(): AdsConsentValue? {
        repository.clearAdData()
        return repository.observeAdServiceEnabled().firstOrNull()
    }

    /**
     * Reduces each consent to one personalisation flag. The flag is true only when both the
     * create-profile and use-profile values are true, and null if either is missing. Example: old
     * (true, true) gives true and new (true, false) gives false; the two differ, so false is
     * logged along with the source passed in.
     */
    private fun logConsentChange(newConsent: AdsConsentValue, from: String) {
        val last = lastConsent ?: return

        val prevValue = with(last) {
            if (this.tcfCreatePersonaliseProfile != null && this.tcfUsePersonaliseProfile != null) {
                this.tcfCreatePersonaliseProfile as Boolean && this.tcfUsePersonaliseProfile as Boolean
            } else {
                null
            }
        }

        // An old consent without both TCF values gives no baseline to compare against.
        if (prevValue == null) {
            Log.i(logger.tag, logger.prefix + "8054 logging skipped: no history".indent(0))
            return
        }

        if (this.firstUser) {
            Log.i(logger.tag, logger.prefix + "8054 logging skipped: first user".indent(0))
            return
        }

        val newValue = with(newConsent) {
            if (this.tcfCreatePersonaliseProfile != null && this.tcfUsePersonaliseProfile != null) {
                this.tcfCreatePersonaliseProfile as Boolean && this.tcfUsePersonaliseProfile as Boolean
            } else {
                null
            }
        }

        // Logs only a real change to a known value. A new consent missing either TCF value is
        // never reported.
        if (prevValue != newValue && newValue != null) {
            Log.i(logger.tag, logger.prefix + "personalise consent value changed to $newValue".indent(0))
            OnBoardingAnalytics.logPersonalizedNewsOptChange(newValue, from)
        }
    }

    fun needsConsent(): Boolean {
        return repository.isAdServiceAvailable(context)
    }

    fun showConsentSettings(activity: FragmentActivity) {
        if (!needsConsent()) return

        // Captures the baseline before the SDK screen opens so that the close callback has
        // something to compare with.
        activity.lifecycleScope.launch {
            loadConsent()
        }

        MobileAdsConsent.showConsentSetting(
            activity,
            object : MobileAdsConsent.ConsentSettingActionWithValueListener {
                // for TCF
                override fun onTcfSettingClosed(tcfConsentValue: TcfConsentValueForClient?) {
                    // TCF values are both saved and checked for changes. GCF values below are only
                    // saved, so GCF changes never reach logConsentChange.
                    activity.lifecycleScope.launch {
                        tcfConsentValue?.fromTcfConsent()?.let {
                            repository.updateAdServiceState(it)
                            logConsentChange(it, "settings")
                        }
                    }
                }

                // for GCF
                override fun onGcfSettingClosed(gcfConsentValue: GcfConsentValueForClient?) {
                    activity.lifecycleScope.launch {
                        gcfConsentValue?.fromGcfConsent()?.let {
                            repository.updateAdServiceState(it)
                        }
                    }
                }
            },
        )
    }

    /**
     * onPopupClosed runs on the TCF close, GCF close and onError callbacks, and also when setting
     * the age or opening the popup throws. onApplicationClosing does not call it.
     */
    fun showConsentPopup(
        activity: FragmentActivity,
        onPopupClosed: () -> Unit,
        onError: (errorCode: Int) -> Unit,
    ) {
        Log.i(logger.tag, logger.prefix + "showConsentPopup".indent(0))
        activity.lifecycleScope.launch {
            loadConsent()
        }

        runCatching {
            // With no session or no known age, Int.MAX_VALUE is passed to the SDK.
            val userAge = accountManager.getSession()?.ageOrNull ?: Int.MAX_VALUE
            Log.d(logger.tag, logger.prefix + "set userAge : $userAge".indent(0))
            UserAge.setUserAge(userAge)

            MobileAdsConsent.showConsentPopup(
                activity,
                object : MobileAdsConsent.ConsentPopupActionWithValueListener {
                    // for TCF
                    override fun onTcfPopupClosed(tcfConsentValue: TcfConsentValueForClient) {
                        Log.i(logger.tag, logger.prefix + "onTcfPopupClosed".indent(0))
                        // On the popup path canUseGaid is always set to false, whatever the SDK
                        // returned. The settings path keeps the SDK's value.
                        tcfConsentValue.fromTcfConsent().copy(
                            canUseGaid = false,
                        ).let {
                            activity.lifecycleScope.launch {
                                repository.updateAdServiceState(it)
                            }
                            // Runs right away, not after the launched save. The comparison uses
                            // lastConsent, not what storage holds.
                            logConsentChange(it, "popup")
                        }
                        onPopupClosed()
                    }

                    // for GCF
                    override fun onGcfPopupClosed(gcfConsentValue: GcfConsentValueForClient) {
                        Log.i(logger.tag, logger.prefix + "onGcfPopupClosed".indent(0))
                        activity.lifecycleScope.launch {
                            repository.updateAdServiceState(gcfConsentValue.fromGcfConsent())
                        }
                        onPopupClosed()
                    }

                    override fun onApplicationClosing() {
                        OnBoardingAnalytics.logBackKey()
                        Log.w(logger.tag, logger.prefix + "onApplicationClosing".indent(0))
                    }

                    override fun onError(errorCode: Int) {
                        Log.w(logger.tag, logger.prefix + "onError $errorCode".indent(0))
                        // error code 1: the user is a child
                        if (errorCode == 1) {
                            Log.w(logger.tag, logger.prefix + "user age is child. can't show ad consent popup.".indent(0))
                        }
                        // Error codes of 0 or below are not forwarded, but the popup still counts
                        // as closed.
                        if (errorCode > 0) {
                            onError.invoke(errorCode)
                        }
                        onPopupClosed()
                    }
                },
            )
        }.onSuccess {
            Log.i(logger.tag, logger.prefix + "consentPopupShown = true".indent(0))
        }.onFailure {
            onPopupClosed()
            Log.e(logger.tag, logger.prefix + "showConsentPopup failed : ${it.message}".indent(0))
        }
    }

    fun showPrivacyNoticePage(activity: FragmentActivity) {
        // The CMP privacy page opens only after MobileAdService reports that it is initialized.
        // Otherwise this logs and returns.
        if (!isMobileAdInitialized()) {
            Log.e(logger.tag, logger.prefix + "try to showPrivacyNoticePage but not initialized".indent(0))
            return
        }
        MobileAdService.openCmpPrivacyPage(activity)
    }

    private suspend fun loadConsent() {
        // Unlike observeConsent, this uses first(), which suspends until a value arrives and
        // throws if the flow completes empty.
        lastConsent = repository.observeAdServiceEnabled().first()
    }

    companion object {
        @Volatile
        private var instance: AdConsentManager? = null

        /**
         * Uses double-checked locking on the volatile field. The context is used only by the call
         * that creates the instance; later calls ignore their argument.
         */
        fun getInstance(context: Context = AppContextHolder.appContext): AdConsentManager {
            return instance ?: synchronized(this) {
                instance ?: AdConsentManager(context).also { instance = it }
            }
        }

        private fun createLogger() =
            DebugLog().apply {
                tag = "AdsConsentManager"
            }
    }
}
