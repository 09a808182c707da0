/*
 * Runs an age-restriction dialog as one step of a sequential task chain. It decides whether to run
 * from the stored age group and shows the dialog built for that group. Each time the dialog is
 * dismissed it re-reads the group and shows the dialog again until the group reads null. While the
 * owner is resumed, sign-in changes are watched so that a showing dialog can be closed once the
 * age group clears. Dismissal arrives as a fragment result under a key derived from the shown
 * dialog, so the listener is registered again after every show.
 */
package com.samsung.android.app.spage.news.main.maintab.dialogs

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenState
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTask
import com.samsung.android.app.spage.news.domain.age.entity.AgeGroup
import com.samsung.android.app.spage.news.domain.age.repository.AgeRepository
import com.samsung.android.app.spage.news.ui.age.AgeLimitDialogFactory
import com.samsung.android.app.spage.news.ui.age.BaseAgeLimitDialog
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AgeLimitationDialogTask : SequentialTask(), KoinComponent {
    private val taskName = "AgeLimitationSeqTask"
    override fun label() = taskName

    private val logger by lazy { DebugLog(taskName) }

    /**
     * Request key for the dismiss listener; it stays empty until showAgeDialog sets it from the
     * shown dialog, and onRelease clears whichever key is current at that moment.
     */
    private var resultKey = ""
    /**
     * Last age group read from ageRepository; while it is null, showAgeDialog shows nothing.
     */
    private var ageLimit: AgeGroup? = null
    private var ageDialog: BaseAgeLimitDialog? = null
    private val accountViewModel: AccountRepository by inject()
    private val ageRepository: AgeRepository by inject()

    override suspend fun isNeedToRunTask(force: Boolean): Boolean {
        ageLimit = ageRepository.getAgeGroup()
        // Only a non-null group other than LIMITED_AGE runs the task: null gives false,
        // LIMITED_AGE gives false, and any other group gives true.
        val isAgeLimited = ageLimit.let { it != null && it != AgeGroup.LIMITED_AGE }
        return isAgeLimited
    }

    override fun onRelease() {
        ageDialog = null
        fragment?.childFragmentManager?.clearFragmentResultListener(resultKey)
    }

    override fun onAttach(fragment: Fragment?) {
        registerDismissListener(fragment)
    }

    override suspend fun execute(owner: FragmentActivity) {
        showAgeDialog()
        // Collection starts only once the owner reaches RESUMED, and each sign-in emission
        // re-checks whether the showing dialog should close.
        owner.launchWhenState(Lifecycle.State.RESUMED) {
            launch {
                accountViewModel.getSignInFlow().collect {
                    onInfoChanged()
                }
            }
        }
    }

    private fun onInfoChanged() {
        Log.i(logger.tag, logger.prefix + LogUtils2.format("info changed", 0))
        // Only a dialog that is currently showing is closed, and only once the repository no
        // longer returns an age group.
        ageDialog?.dialog?.let { dialog ->
            if (dialog.isShowing && ageRepository.getAgeGroup() == null) {
                Log.i(logger.tag, logger.prefix + LogUtils2.format("dismiss dialog to use normally", 0))
                dialog.dismiss()
            }
        }
    }

    private fun registerDismissListener(fragment: Fragment?) {
        fragment?.childFragmentManager?.setFragmentResultListener(resultKey, fragment) { _, _ ->
            onAgeDialogDismissed(fragment)
        }
    }

    private fun onAgeDialogDismissed(fragment: Fragment) {
        ageLimit = ageRepository.getAgeGroup()
        Log.i(logger.tag, logger.prefix + LogUtils2.format("onDismiss AgeLimitationSeqDialog $ageLimit", 0))
        // A dismissal while the host is not resumed or is finishing neither completes the task nor
        // shows the dialog again, though ageLimit has already been refreshed above.
        if (!fragment.isResumed || fragment.activity?.isFinishing == true) {
            return
        }

        // A null age group lets the chain move on; any remaining group repeats the dialog through
        // showAgeDialog.
        if (ageLimit == null) {
            onTaskCompleted()
        } else {
            showAgeDialog()
        }
    }

    private fun showAgeDialog() {
        val fragment = fragment ?: return
        ageLimit?.let {
            // The factory may return null, in which case nothing is shown and ageDialog becomes
            // null.
            ageDialog =
                AgeLimitDialogFactory().create(it, ageRepository.getAge())?.also { dialog ->
                    val fragmentManager = fragment.childFragmentManager
                    dialog.showDialog(fragmentManager, accountViewModel.signOutFlow.value)
                }
            // The dialog reports its dismissal under its own hashCode, so each dialog shown is
            // registered under that key.
            resultKey = ageDialog.hashCode().toString()
            registerDismissListener(fragment)
        }
    }
}
