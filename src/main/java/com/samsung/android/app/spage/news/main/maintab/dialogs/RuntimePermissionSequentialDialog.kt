/*
 * Runs one step of a sequential task chain that asks for the notification runtime permission when
 * it is needed. isNeedToRunTask makes the decision. If every required permission is already
 * granted, it starts the push activation worker and skips the step. Otherwise it queues the
 * notification permission when marketing consent has just turned true or the reminder use case
 * says to remind. execute hands that queue to the PermissionRequester, counts and tracks the
 * request, and the requester's onResolved callback checks the grant and completes the task.
 * isNeedToRunTask must run before execute, because it fills pendingPermissions.
 */
package com.samsung.android.app.spage.news.main.maintab.dialogs

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.permission.PermissionHelper
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTask
import com.samsung.android.app.spage.news.domain.consent.usecase.MarketingConsentUseCase
import com.samsung.android.app.spage.news.domain.permission.datasource.PermissionDataSource
import com.samsung.android.app.spage.news.domain.push_activation.worker.PushActivationWorker
import com.samsung.android.app.spage.news.domain.settings.entity.NotificationPermissionType
import com.samsung.android.app.spage.news.domain.settings.usecase.NotificationPermissionCounterUseCase
import com.samsung.android.app.spage.news.domain.settings.usecase.NotificationPermissionReminderUseCase
import com.samsung.android.app.spage.news.ui.common.PermissionRequester
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class RuntimePermissionSequentialDialog(
    private val permissionGetter: PermissionRequester,
    private val requiredPermissionList: List<String> = listOf(PermissionHelper.getNotificationPermission()),
) : SequentialTask(), KoinComponent {
    private val taskName = "RuntimePermissionSeqDialog"
    private val logger by lazy { createLogger() }

    private val consentUseCase: MarketingConsentUseCase by inject()
    private val permissionDataSource: PermissionDataSource by inject()

    private val settingsUseCase: NotificationPermissionReminderUseCase by inject {
        parametersOf(NotificationPermissionType.MAIN_RUNTIME_PERMISSION)
    }

    private val settingsDataUseCase: NotificationPermissionCounterUseCase by inject {
        parametersOf(NotificationPermissionType.MAIN_RUNTIME_PERMISSION)
    }

    private val pushActivationWorker: PushActivationWorker by inject()

    /**
     * Written by isNeedToRunTask and read by execute; it holds at most one entry, because only one
     * of the two branches adds.
     */
    private val pendingPermissions = ArrayList<String>()

    override fun label(): String = taskName

    override suspend fun isNeedToRunTask(skipSave: Boolean): Boolean {
        // Cleared on every check so that entries queued by an earlier run never reach a later
        // request.
        pendingPermissions.clear()
        if (hasRequiredPermissions()) {
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("Already granted all runtime permissions", 0))

            pushActivationWorker.doWork()
            return false
        }

        // Because of the else-if, shouldRemind is not consulted when the marketing check already
        // returns true; the marketing check itself may save the consent state as a side effect.
        if (shouldRequestForMarketing(skipSave)) {
            pendingPermissions += PermissionHelper.getNotificationPermission()
        } else if (shouldRemind()) {
            pendingPermissions += PermissionHelper.getNotificationPermission()
        }
        return pendingPermissions.isNotEmpty()
    }

    override suspend fun execute(fragmentManager: FragmentActivity) {
        permissionGetter.updateRequest(pendingPermissions)
        // The callback is installed before request() so that it is in place when the result
        // arrives; onDismissed is what eventually calls onTaskCompleted.
        permissionGetter.onResolved = {
            onDismissed()
        }
        permissionGetter.request()

        if (requiredPermissionList.contains(PermissionHelper.getNotificationPermission())) {
            // Depends only on requiredPermissionList, not on what was queued, so the counter moves
            // on every execute while the list holds the notification permission.
            settingsDataUseCase.incrementCounter()
        }
        trackPermissionRequest()
    }

    private fun onDismissed() {
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("dialog dismissed", 0))
        handleGrantedPermissions()
        onTaskCompleted()
    }

    private fun hasRequiredPermissions(): Boolean {
        // With no attached fragment context, the permissions count as granted, so the step is
        // skipped and the push worker runs.
        val context = fragment?.context ?: return true
        return PermissionHelper.areAllPermissionsGranted(context, requiredPermissionList)
    }

    private suspend fun shouldRequestForMarketing(skipSave: Boolean): Boolean = checkMarketingPermission(skipSave)

    /**
     * Example: saved false, consent true returns true and, when not from settings, saves true so
     * that the next call returns false; when sourceFromSetting is true nothing is saved, so the
     * same answer repeats.
     */
    private suspend fun checkMarketingPermission(sourceFromSetting: Boolean): Boolean {
        // 1. Retrieve Last Saved State (Null-safe)
        val lastPermission = permissionDataSource.observePermission().first() as? Boolean ?: false

        // 2. Retrieve Current Consent State (Null-safe)
        val consentToMarketing = consentUseCase.observeMarketingConsent().first() ?: false

        // 3. Log treated value
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("IntegratedMkt last: $lastPermission, current: $consentToMarketing", 0))

        // 4. Update Local Cache (Persist current consent)
        if (!sourceFromSetting) {
            permissionDataSource.savePermission(consentToMarketing)
        }

        // A request is necessary if consent is currently TRUE but was previously FALSE.
        return consentToMarketing && !lastPermission
    }

    private fun trackPermissionRequest() {
        if (requiredPermissionList.contains(PermissionHelper.getNotificationPermission())) {
            OnBoardingAnalytics.openRumTimePermission()
        }
    }

    private fun handleGrantedPermissions() {
        // Without a context nothing here runs, yet onDismissed still completes the task.
        val context = fragment?.context ?: return

        if (requiredPermissionList.contains(PermissionHelper.getNotificationPermission()) &&
            PermissionHelper.isPermissionGranted(context, PermissionHelper.getNotificationPermission())
        ) {
            pushActivationWorker.doWork()
            OnBoardingAnalytics.logRumTimePermissionAgree()
        }
    }

    private suspend fun shouldRemind(): Boolean {
        // The reminder use case was built for MAIN_RUNTIME_PERMISSION and is the one that applies
        // the retention window and the count.
        return settingsUseCase.shouldShowReminder(
            RetentionPolicy2.retentionMillis,
            3
        )
    }

    /**
     * Created lazily on first log call, using the task label as its name.
     */
    private fun createLogger() = DebugLog(label())
}
