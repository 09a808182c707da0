/*
 * Runs an app-update check as a step in the sequential task chain and, when the check calls for
 * it, shows an update dialog and acts on the user's choice. isNeedToRunTask starts the check and
 * blocks until the first callback from AppUpdateHelper, which sets the flags that later steps
 * read. execute shows the dialog fragment. Its boolean result either opens the store, refreshes
 * the host when the update was required, or records the declined version, and the task then
 * completes.
 */
package com.samsung.android.app.spage.news.main.maintab.dialogs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResultListener
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.contract.Refreshable
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTask
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.ui.appupdate.AppUpdateDialogFragment
import com.samsung.android.app.spage.news.ui.appupdate.AppUpdateHelper
import com.samsung.android.app.spage.news.ui.appupdate.UpdateCallbacks
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppUpdateDialogTask : SequentialTask(), KoinComponent {
    private val taskName = "AppUpdateDialogSequentialTask"
    override fun label() = taskName

    /**
     * With a count of one, the first callback releases the waiting check and later countDowns have
     * no effect; because the latch is created once, a second await on the same task returns at
     * once.
     */
    private val latch by lazy { CountDownLatch(1) }

    private val logger by lazy { DebugLog(taskName) }

    private val developerRepository: DeveloperRepository by inject()
    /**
     * Set by setVisible, onHide and onRetry; onShow and onDismiss release the latch without
     * setting it, so in those cases the task is skipped.
     */
    private var updateFinished = false
    /**
     * Only onHide sets this, and onResult uses it to choose between refreshing the host and saving
     * the canceled version.
     */
    private var updateRequired = false
    private val dialogController by lazy {
        AppUpdateHelper(
            object : UpdateCallbacks {
                override fun setVisible(visible: Boolean) {
                    updateFinished = true
                    latch.countDown()
                }

                override fun onShow() {
                    latch.countDown()
                }

                override fun onHide() {
                    updateFinished = true
                    updateRequired = true
                    latch.countDown()
                }

                override fun onRetry() {
                    updateFinished = true
                    latch.countDown()
                }

                override fun onDismiss() {
                    latch.countDown()
                }
            }
        )
    }

    override suspend fun isNeedToRunTask(force: Boolean): Boolean {
        dialogController.requestUpdateCheck()
        // Waits at most ten seconds; a timeout or interruption is not treated as an error and
        // simply returns whatever updateFinished holds, which is false if no setting callback has
        // arrived.
        runCatching { latch.await(10, TimeUnit.SECONDS) }
        return updateFinished
    }

    override fun onRelease() {
        dialogController.clearCallback()
    }

    override fun onAttach(fragment: Fragment?) {
        fragment?.listenForResult()
    }

    override suspend fun execute(owner: FragmentActivity) {
        val fragment = fragment
        if (fragment == null) {
            onTaskCompleted()
            return
        }

        val dialogFragment = AppUpdateDialogFragment.newInstance()
        // Shown on the parent manager, the same one the Fragment-level setFragmentResultListener
        // extension listens on, so the result under this key reaches onResult.
        dialogFragment.show(fragment.parentFragmentManager, "AppUpdateDialogFragment")
        fragment.listenForResult()
    }

    private fun Fragment.listenForResult() {
        // Registering again under the same key replaces the earlier listener, so calling this from
        // both onAttach and execute leaves a single listener.
        setFragmentResultListener("AppUpdateDialogFragment") { requestKey, bundle ->
            onResult(this, requestKey, bundle)
        }
    }

    private fun onResult(fragment: Fragment, key: String, result: Bundle) {
        // A missing "result" entry reads as false and takes the decline branch.
        val update = result.getBoolean("result")
        if (key == "AppUpdateDialogFragment") {
            when (update) {
                true -> {
                    AppUpdateHelper.launchGalaxyStore(fragment.context)
                }
                false -> {
                    if (updateRequired) {
                        (fragment.activity as? Refreshable)?.refresh()
                    } else {
                        dialogController.saveCanceledRecommendVersion()
                    }
                }
            }
            // Completion follows every result under this key, whichever branch ran.
            onTaskCompleted()
        }
    }
}
