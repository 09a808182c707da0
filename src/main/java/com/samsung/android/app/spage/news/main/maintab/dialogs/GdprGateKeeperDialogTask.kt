/*
 * For a signed-in account, this startup task asks the gatekeeper repository which GDPR event
 * applies, lets a non-empty developer server config override it, and runs only for erasure,
 * restricted processing or withdrawal. isNeedToRunTask must run before execute, because it stores
 * the event that execute reads. Execute shows a non-cancelable dialog for that event and keeps it
 * so onStop can dismiss it; the task completes on dismissal, or at once if no dialog was built.
 * For erasure, execute also starts a background wipe that removes service data, reports the
 * removal to the gatekeeper, resets its state and then resets app data on the main thread.
 */
package com.samsung.android.app.spage.news.main.maintab.dialogs

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.AppStyleIds
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.toDebugString
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.leave.LeaveServiceManager
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTask
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.gatekeeper.entity.GateKeeperEvent
import com.samsung.android.app.spage.news.domain.gatekeeper.repository.GatekeeperRepository
import com.samsung.android.app.spage.news.ui.swipeout.SwipeOutManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GdprGateKeeperDialogTask(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : SequentialTask(), KoinComponent {
    private val logger by lazy { DebugLog("GdprGateKeeperDialogSequentialTask") }

    private val accountManager: AccountRepository by inject()
    private val gatekeeperRepository: GatekeeperRepository by inject()
    private val developerRepository: DeveloperRepository by inject()

    /**
     * Holds the shown dialog so onStop can dismiss it; it is null before execute and after onStop
     * or onRelease.
     */
    private var dialog: AlertDialog? = null

    /**
     * Written only by isNeedToRunTask and read by execute; if execute runs without that check
     * first, it stays NONE, so no dialog is shown and the task completes immediately.
     */
    private var gdprEvent = GateKeeperEvent.NONE

    /**
     * Returns false without any repository call when no account is signed in, so gdprEvent keeps
     * its previous value.
     */
    override suspend fun isNeedToRunTask(force: Boolean): Boolean {
        if (!accountManager.isLoggedIn()) {
            Log.i(logger.tag, logger.prefix + "SamsungAccount is not exists, no need to check".indent(0))
            return false
        }
        gdprEvent = gatekeeperRepository.checkAccess(accountManager.getUserEmail())
        Log.i(logger.tag, logger.prefix + "gdpr event: $gdprEvent".indent(0))
        // A failure while reading the developer config is swallowed, so the repository result from
        // checkAccess stands.
        runCatching {
            val first = developerRepository.observeServerConfig().first()
            first?.let { config ->
                if (!config.gateKeeperEvent.isNullOrEmpty()) {
                    // A config string that fromString does not recognise yields NONE, which makes
                    // the task skip even if the repository reported an event.
                    gdprEvent = GateKeeperEvent.fromString(config.gateKeeperEvent) ?: GateKeeperEvent.NONE
                    Log.w(
                        logger.tag,
                        logger.prefix + "dev mode gdpr event: $gdprEvent".indent(0),
                    )
                }
            }
        }
        return isDialogEvent(gdprEvent)
    }

    override fun onRelease() {
        Log.i(logger.tag, logger.prefix + "onDestroy ${dialog?.toDebugString()}".indent(0))
        dialog = null
    }

    /**
     * Dismissing also fires the dismiss listener set in execute, so onTaskCompleted runs there as well.
     */
    override fun onStop() {
        Log.i(logger.tag, logger.prefix + "onStop ${dialog?.toDebugString()}".indent(0))
        dialog?.let {
            it.dismiss()
            onTaskCompleted()
        }
        dialog = null
    }

    /**
     * Every event that isDialogEvent accepts has a builder in createDialogForGdprEvent, so a
     * dialog is built whenever the check above returned true.
     */
    override suspend fun execute(activity: FragmentActivity) {
        createDialogForGdprEvent(activity, gdprEvent)?.let {
            dialog = it
            // The task finishes only when the dialog goes away.
            it.setOnDismissListener { onTaskCompleted() }
            it.show()
        }

        when (gdprEvent) {
            GateKeeperEvent.RIGHT_TO_ERASURE -> {
                // Runs in its own scope, so finishing the activity does not cancel the wipe.
                CoroutineScope(ioDispatcher).launch { clearLocalData() }
            }
            else -> { /* do nothing */ }
        }
        // Events without a dialog must still complete, or the task sequence would wait on this
        // task.
        if (dialog == null) onTaskCompleted()
    }

    private fun isDialogEvent(gdprEvent: GateKeeperEvent): Boolean =
        when (gdprEvent) {
            GateKeeperEvent.RIGHT_TO_ERASURE,
            GateKeeperEvent.RIGHT_TO_RESTRICT_PROCESSING,
            GateKeeperEvent.GATEKEEPER_WITHDRAW,
            -> true
            else -> false
        }

    private fun createDialogForGdprEvent(
        context: Context,
        gdprEvent: GateKeeperEvent,
    ): AlertDialog? {
        // Dialog text: erasure gets a message only, restriction gets a title and description, and
        // withdrawal gets a message only; each has a single button that leaves the app.
        return when (gdprEvent) {
            GateKeeperEvent.RIGHT_TO_ERASURE -> createErasureDialog(context)
            GateKeeperEvent.RIGHT_TO_RESTRICT_PROCESSING -> createRestrictDialog(context)
            GateKeeperEvent.GATEKEEPER_WITHDRAW -> createWithdrawDialog(context)
            else -> null
        }
    }

    /**
     * The message format receives the app name as both of its arguments; setCancelable(false)
     * keeps back presses and outside touches from dismissing the dialog, so the button is the only
     * way out.
     */
    private fun createErasureDialog(context: Context): AlertDialog =
        AlertDialog
            .Builder(context, AppStyleIds.CommonDialog)
            .setMessage(
                context.getString(
                    SpageStringIds.gdpr_erasure_process_message,
                    context.getString(SamsungNewsAppInfo.appNameRes),
                    context.getString(SamsungNewsAppInfo.appNameRes),
                ),
            )
            .setCancelable(false)
            .setPositiveButton(SpageStringIds.ok) { _, _ -> finishActivityWithTransition() }
            .create()

    private fun createRestrictDialog(context: Context): AlertDialog =
        AlertDialog
            .Builder(context, AppStyleIds.CommonDialog)
            .setTitle(SpageStringIds.gdpr_personal_data_restrict_title)
            .setMessage(SpageStringIds.gdpr_personal_data_restrict_description)
            .setCancelable(false)
            .setNegativeButton(SpageStringIds.player_controller_channel_view_close) { _, _ ->
                finishActivityWithTransition()
            }
            .create()

    private fun createWithdrawDialog(context: Context): AlertDialog =
        AlertDialog
            .Builder(context, AppStyleIds.CommonDialog)
            .setMessage(
                context.getString(
                    SpageStringIds.gdpr_withdraw_process_message,
                    context.getString(SamsungNewsAppInfo.appNameRes),
                    context.getString(SamsungNewsAppInfo.appNameRes),
                ),
            )
            .setCancelable(false)
            .setPositiveButton(SpageStringIds.ok) { _, _ -> finishActivityWithTransition() }
            .create()

    /**
     * Does nothing if the fragment or its activity is gone; if the swipe-out transition reports an
     * error, it finishes the activity directly instead.
     */
    private fun finishActivityWithTransition() {
        fragment?.activity?.let { activity ->
            SwipeOutManager.swipeOut(activity, error = { activity.finish() })
        }
    }

    private suspend fun clearLocalData() {
        withContext(ioDispatcher) {
            // The fragment and context are captured before the delay, so the final reset uses this
            // context even if the fragment detaches during the wait.
            val fragment = fragment ?: return@withContext
            val context = fragment.context ?: return@withContext

            // Waits 2000 ms before wiping, which gives the dialog time to be seen before the data
            // reset.
            delay(2000)

            // The steps run in a fixed order, and each failure stops the chain: if leaving the
            // service fails, the gatekeeper is not told; if the gatekeeper update returns false,
            // its state is not reset and app data is kept.
            val dataRemoveResult = LeaveServiceManager.leaveService(this, false)
            if (dataRemoveResult is LeaveServiceResult.Failure) {
                Log.i(logger.tag, logger.prefix + "data clear is fail".indent(0))
                return@withContext
            }

            val resultForGatekeeper = gatekeeperRepository.updateAccess(true, accountManager.getUserEmail())
            if (!resultForGatekeeper) {
                Log.i(logger.tag, logger.prefix + "gateKeeperRepository notifyRemoveProcess failed".indent(0))
                return@withContext
            }

            // Reached only after the service data is removed and the gatekeeper has accepted the
            // update.
            gatekeeperRepository.reset()

            // The app data reset runs on the main thread, and it runs last, after all the
            // server-side steps have succeeded.
            withContext(Dispatchers.Main) {
                Log.i(logger.tag, logger.prefix + "clear app data and kill".indent(0))
                LeaveServiceManager.resetAppData(context)
            }
        }
    }
}
