/*
 * Decides whether the required PN consent needs a re-agreement step and, if it does, opens a
 * consent screen through an activity result launcher. isNeedToRunTask reads the first sign-out
 * flow result and keeps its auth in accountAuth. If the consent is already agreed, it applies the
 * consent itself and returns false; it returns true only for Disagreed. execute relies on that
 * stored auth, so isNeedToRunTask has to run first. Without an auth, access token or country,
 * execute completes the task at once and launches nothing.
 */
package com.samsung.android.app.spage.news.main.maintab.dialogs

import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.common.account.AccountAuth
import com.samsung.android.app.spage.common.account.AccountInfo
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountResult
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.account.util.SamsungAccountIntents
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.SaTracker
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTask
import com.samsung.android.app.spage.news.domain.consent.model.ConsentOptionState
import com.samsung.android.app.spage.news.domain.consent.usecase.HasRequiredPnConsentUseCase
import com.samsung.android.app.spage.news.domain.consent.usecase.UpdateNeedToRequestConsentUseCase
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IntegratedAccountConsentSeqDialog(launcher: ActivityResultLauncher<Intent>?) :
    SequentialTask(),
    KoinComponent {
    private val taskName = "IntegratedAccountConsentSeqDialog"
    private val debugLogTag by lazy { DebugLog(label()) }
    private val accountRepository: AccountRepository by inject()
    private val accountInfo: AccountInfo by inject()
    private val consentOptionUseCase: HasRequiredPnConsentUseCase by inject()
    private val consentUpdateUseCase: UpdateNeedToRequestConsentUseCase by inject()
    /**
     * Held weakly so this task does not keep the launcher alive; once onRelease clears it, get()
     * returns null and execute skips the launch.
     */
    private val launcherRef = WeakReference(launcher)
    /**
     * Stays null until isNeedToRunTask receives a Success result; execute treats null as a reason
     * to complete without launching.
     */
    private var accountAuth: AccountAuth? = null

    override fun label(): String = taskName

    private fun reportRegionMismatch(regionCountryIso3: String?) {
        val message = "news_country[${accountInfo.apiServerUrl}] account_country[$regionCountryIso3]"
        // Compares the server URL value with the account's ISO3 code as plain strings; the event
        // is sent only when they differ, including when the code is null.
        if (accountInfo.apiServerUrl != regionCountryIso3) {
            SaTracker.sendEvent("6020", "APP_REGION_MISMATCHED", message)
        }
    }

    /**
     * Returns true when the required PN consent was declined; an already agreed consent is applied right away.
     */
    override suspend fun isNeedToRunTask(force: Boolean): Boolean {
        val signOutResult = accountRepository.getSignOutFlow().first()
        // Any result other than Success skips the task and leaves accountAuth unchanged.
        if (signOutResult !is AccountResult.Success) return false

        accountAuth = signOutResult.data.auth

        // Agreed starts the consent update in the background and returns false; any state other
        // than Agreed or Disagreed also returns false.
        return when (consentOptionUseCase.hasRequiredPnConsent()) {
            ConsentOptionState.Agreed -> {
                applyAccountConsent(accountAuth)
                false
            }

            ConsentOptionState.Disagreed -> true
            else -> false
        }
    }

    private fun applyAccountConsent(authResult: AccountAuth?) {
        // Runs only when fragment and its lifecycle scope are non-null; otherwise neither the
        // update nor the region report happens.
        fragment?.lifecycleScope?.launch {
            consentUpdateUseCase.updateConsent(SamsungAccountConsentType.PN)
            // Reported after the consent update finishes, because both steps run in order inside
            // the same coroutine.
            reportRegionMismatch(authResult?.regionCountryIso3)
        }
    }

    override fun onRelease() {
        launcherRef.clear()
    }

    override fun onActivityResult(result: ActivityResult) {
        onTaskCompleted()
    }

    override suspend fun execute(host: FragmentActivity) {
        // A local copy lets the null checks below smart-cast, which the mutable property alone
        // would not allow.
        val token = accountAuth

        if (token == null) {
            Log.w(
                debugLogTag.tag,
                debugLogTag.prefix +
                    LogUtils2.indent("accountAuth is null, dismiss dialog without showing consent page.", 0)
            )
            onTaskCompleted()
            return
        }

        val accessToken = token.accessToken
        if (accessToken == null) {
            Log.w(
                debugLogTag.tag,
                debugLogTag.prefix +
                    LogUtils2.indent("accessToken is null, dismiss dialog without showing consent page.", 0)
            )
            onTaskCompleted()
            return
        }

        val country = token.regionCountryIso3
        if (country == null) {
            Log.w(
                debugLogTag.tag,
                debugLogTag.prefix +
                    LogUtils2.indent("country is null, dismiss dialog without showing consent page.", 0)
            )
            onTaskCompleted()
            return
        }

        OnBoardingAnalytics.openAccountPnReAgree()
        Log.i(
            debugLogTag.tag,
            debugLogTag.prefix + LogUtils2.indent("launch SamsungAccount ConsentAgreementActivity", 0)
        )

        // Sends both the access token held in accountInfo and the one from the signed-out auth.
        // When the launcher is gone, nothing is launched, but the steps below still run.
        launcherRef.get()?.launch(
            SamsungAccountIntents.createConsentIntent(
                accountInfo.accessToken,
                accessToken,
                country,
                accountInfo.countryCode,
                null,
                accountInfo.userId,
                accountInfo.loginId
            )
        )

        // The consent update and task completion follow the launch directly and do not wait for
        // onActivityResult.
        applyAccountConsent(accountAuth)
        onTaskCompleted()
    }
}
