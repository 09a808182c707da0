/*
 * Decides whether to show an ad consent popup and shows it as one step of a task sequence.
 * isNeedToRunTask checks, in order, the platform version, the launch source, the consent state
 * from AdConsentManager and a use case flag. execute hands the popup two callbacks: closing the
 * popup completes the task, while an error is only logged.
 */
package com.samsung.android.app.spage.news.main.maintab.dialogs

import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.samsung.android.app.spage.common.util.SdkVersionChecker
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.analytics.AppOpenTracker
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.LaunchSource
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTask
import com.samsung.android.app.spage.news.domain.adservice.usecase.IsAdsCFTEnabledUseCase
import com.samsung.android.app.spage.news.ui.ad.AdConsentManager
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdConsentDialogTask(private val onBoardingVm: OnBoardingViewModel) : SequentialTask(), KoinComponent {
    private val taskName: String = "AdConsentDialogSequentialTask"
    override fun label() = taskName
    private val logger: DebugLog by lazy { DebugLog(taskName) }
    private val adUseCase: IsAdsCFTEnabledUseCase by inject()
    /**
     * Obtained from AdConsentManager.getInstance() the first time it is used.
     */
    private val adLoader: AdConsentManager by lazy { AdConsentManager.getInstance() }

    private fun onPopupClosed() {
        Log.w(logger.tag, "${logger.prefix}${"onPopupClosed".indent(0)}")
        onTaskCompleted()
    }

    /**
     * Only logs the code; it neither completes nor cancels the task.
     */
    private fun onAdError(errorCode: Int) {
        Log.w(logger.tag, "${logger.prefix}${"ads SDK errorcode: $errorCode".indent(0)}")
    }

    private fun isAvailable(): Boolean {
        // Requires Android 15 (API 35) or newer and a launch from the app icon.
        return SdkVersionChecker.isAtLeast(Build.VERSION_CODES.VANILLA_ICE_CREAM) &&
            AppOpenTracker.openState == LaunchSource.APP_ICON
    }

    override suspend fun isNeedToRunTask(force: Boolean): Boolean {
        if (!isAvailable()) return false
        // A null consent or a null isPopupRequired counts as not required.
        if (adLoader.observeConsent()?.isPopupRequired != true) return false
        // The use case is queried only after the earlier checks pass.
        return adUseCase.isEnabled()
    }

    override suspend fun execute(activity: FragmentActivity) {
        // Copies the view model's appSessionActive flag into the manager before the popup is
        // shown.
        adLoader.firstUser = onBoardingVm.appSessionActive
        adLoader.showConsentPopup(activity, ::onPopupClosed, ::onAdError)
        OnBoardingAnalytics.openAdsConsentDialog()
    }
}
