/*
 * Shows an onboarding dialog as one step of a task sequence when the onboarding view model reports
 * one of three popup entry points. isNeedToRunTask caches that entry point in optionType, and
 * execute later builds the dialog from it. The dialog's result comes back through a fragment
 * result listener keyed by resultKey. That listener is registered on attach and again after the
 * dialog is shown, and it is cleared on release. Depending on a flag in the result bundle, the
 * task either completes or cancels the whole sequence.
 */
package com.samsung.android.app.spage.news.main.maintab.dialogs

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTask
import com.samsung.android.app.spage.news.ui.onboarding.constant.OnboardingEntryPoint
import com.samsung.android.app.spage.news.ui.onboarding.view.OobeDialogFragment
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import kotlinx.coroutines.flow.first

class OnBoardingSeqDialogTask(private val onBoardingVm: OnBoardingViewModel) : SequentialTask() {
    private val taskName: String = "OnBoardingDialogSequentialTask"
    override fun label() = taskName
    private val logger: DebugLog by lazy { DebugLog(taskName) }
    /**
     * Used both as the request key the dialog is created with and as the key the listener is
     * registered and cleared under.
     */
    private val resultKey: String = "OnBoardingDialogSequentialTask"
    /**
     * Set by isNeedToRunTask and read by execute, so execute depends on isNeedToRunTask having run
     * first.
     */
    private var optionType: OnboardingEntryPoint? = null

    private fun registerResultListener(fragment: Fragment) {
        // Registered on the child fragment manager with the fragment as lifecycle owner;
        // registering again under the same key replaces the earlier listener.
        fragment.childFragmentManager.setFragmentResultListener(resultKey, fragment) { requestKey, bundle ->
            onDialogResult(requestKey, bundle)
        }
    }

    private fun onDialogResult(requestKey: String, bundle: Bundle) {
        // A true KEY_DISMISS_WITH_FINISH_ACTIVITY cancels the whole sequence; a missing flag
        // defaults to false, which completes this task.
        if (bundle.getBoolean("KEY_DISMISS_WITH_FINISH_ACTIVITY", false)) {
            Log.i(logger.tag, "${logger.prefix}${"onDialogFragmentResult[$requestKey]: -> cancelSequence!".indent(0)}")
            requestCancelSequence()
        } else {
            Log.i(logger.tag, "${logger.prefix}${"onDialogFragmentResult[$requestKey]: -> onDismissDialog".indent(0)}")
            onTaskCompleted()
        }
    }

    override suspend fun isNeedToRunTask(force: Boolean): Boolean {
        optionType = onBoardingVm.uiStateFlow.first()
        // Only the three popup entry points show the dialog; any other value, or null, returns
        // false.
        val result = when (optionType) {
            OnboardingEntryPoint.PN_UPDATE_POPUP,
            OnboardingEntryPoint.OPTIONAL_ITEMS_POPUP,
            OnboardingEntryPoint.RE_AGREE_FROM_SAMSUNG_FREE,
            -> {
                true
            }

            else -> {
                false
            }
        }

        Log.i(logger.tag, "${logger.prefix}${"optionViewType: $optionType, isShowDialog:$result".indent(0)}")
        return result
    }

    override fun onRelease() {
        // Does nothing when no fragment is held.
        fragment?.childFragmentManager?.clearFragmentResultListener(resultKey)
    }

    override fun onAttach(fragment: Fragment?) {
        Log.i(logger.tag, "${logger.prefix}${"onFragmentChanged".indent(0)}")
        // A null fragment registers no listener.
        fragment ?: return
        registerResultListener(fragment)
    }

    override suspend fun execute(activity: FragmentActivity) {
        // Without a fragment, the method returns without completing or cancelling the task.
        val fragment = fragment ?: return
        val nonNullType = optionType

        if (nonNullType != null) {
            val dialog = OobeDialogFragment.newInstance(nonNullType, resultKey)
            dialog.showSafely(fragment.childFragmentManager)
            // Registers the listener on the current fragment so that this dialog's result reaches
            // onDialogResult.
            registerResultListener(fragment)
        } else {
            Log.w(logger.tag, "${logger.prefix}${"optionViewType is null".indent(0)}")
            // A null type completes the task at once without showing a dialog.
            onTaskCompleted()
        }
    }
}
