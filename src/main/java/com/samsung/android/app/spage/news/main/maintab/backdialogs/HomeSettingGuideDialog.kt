/*
 * Runs as a step in a task sequence that shows SupplementServiceGuideDialog. isNeedToRunTask
 * requires canShowGuide and a true first value from the tab-visibility flow. execute shows the
 * dialog, listens for its fragment result under the dialog tag, and starts a tab-config reload. A
 * result with isCanceled true cancels the rest of the sequence; any other result completes this
 * task.
 */
package com.samsung.android.app.spage.news.main.maintab.backdialogs

import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.common.util.HomeScreenSettings
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTask
import com.samsung.android.app.spage.news.domain.maintab.MainTabRepository
import com.samsung.android.app.spage.news.main.dialog.SupplementServiceGuideDialog
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeSettingGuideDialog(private val onBoardingVm: OnBoardingViewModel) : SequentialTask(), KoinComponent {

    private val logger by lazy {
        DebugLog("SupplementServiceGuideSeqDialog")
    }

    private val mainTabRepository: MainTabRepository by inject()

    fun canShowGuide(): Boolean {
        // Any exception thrown by the checks yields false, so the guide is skipped.
        return runCatching {
            // Because runCatching is inline, these returns leave canShowGuide directly: no
            // attached fragment or minimal battery mode means false.
            val context = fragment?.context ?: return false
            if (DeviceUtil.isMinimalBatteryUse(context)) return false

            val isServiceVisible = HomeScreenSettings.isSupplementPageVisible(context)

            val isVersionSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
            val isDemoMode = onBoardingVm.isSystemSupported(context)

            Log.i(
                logger.tag,
                logger.prefix + LogUtils2.format(
                    "check HomeSettingGuide enabled:$isServiceVisible supported:$isVersionSupported demo:$isDemoMode",
                    0
                )
            )

            // True only on API 34 or later with the supplement page hidden and the onBoardingVm
            // check false; for example, SDK 34, hidden page and a false check give true.
            isVersionSupported && !isServiceVisible && !isDemoMode

        }.getOrDefault(false)
    }

    override suspend fun isNeedToRunTask(force: Boolean): Boolean {
        if (!canShowGuide()) return false

        // Only the flow's first emission is read, and anything but an exact true skips the task.
        return mainTabRepository.observeTabVisibility().first() == true
    }

    override suspend fun execute(activity: FragmentActivity) {
        // With no fragment to own the result listener, the method returns before showing the
        // dialog.
        val fragment = fragment ?: return
        val dialog = SupplementServiceGuideDialog.create()
        val fragmentManager = activity.supportFragmentManager
        dialog.showSafely(fragmentManager)
        val resultKey = dialog.dialogTag
        // Tied to the fragment's lifecycle, the listener gets results only while that fragment is
        // at least STARTED and is removed when it is destroyed.
        fragmentManager.setFragmentResultListener(resultKey, fragment) { requestKey, result ->
            if (requestKey == resultKey) {
                if (result.getBoolean("isCanceled")) {
                    Log.i(logger.tag, logger.prefix + LogUtils2.format("onCanceled", 0))
                    requestCancelSequence()
                } else {
                    Log.i(logger.tag, logger.prefix + LogUtils2.format("onDismissed", 0))
                    onTaskCompleted()
                }
            }
        }
        // Launched in the activity's scope, the reload runs without waiting for the dialog's
        // result.
        activity.lifecycleScope.launch { mainTabRepository.loadTabConfig() }
    }


}
