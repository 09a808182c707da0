/*
 * Shows the confirmation alert for leaving the service. Confirming logs an analytics event and
 * calls withdraw on the activity-scoped LeaveServiceViewModel with the device's unique id.
 * Cancelling only logs an event. Because that view model is shared with LeaveServiceFragment, the
 * fragment observes the loading state and result that this dialog's positive button starts. The
 * companion show checks the fragment tag first, so only one dialog is added at a time.
 */
package com.samsung.android.app.spage.news.ui.setting.view.leave

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.AppStyleIds
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.context.getUniqueId
import com.samsung.android.app.spage.news.ui.common.base.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LeaveServiceDialog : BaseDialogFragment() {
    /**
     * Scoped to the activity, so this is the same instance LeaveServiceFragment binds and
     * observes; a dialog-scoped model would publish its result where the fragment never looks.
     */
    private val viewModel by activityViewModel<LeaveServiceViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity(), AppStyleIds.PositiveWarningDialog)
            .setTitle(getString(SpageStringIds.settings_leave_service_popup_title))
            .setMessage(getString(SpageStringIds.settings_leave_service_popup_message))
            .setPositiveButton(SpageStringIds.settings_leave_service_popup_agree) { di, i ->
                logTag.i { "on click leave button" }

                SaLogger.sendEvent(AnalyticsScreen3.LEAVE_SERVICE, SaEvent.SETTINGS_LEAVE_DETAIL_OK)

                val deviceId = AppContextHolder.appContext.getUniqueId()
                // This starts the real withdrawal request; the dialog itself shows no result,
                // which reaches the fragment through the view model's result LiveData.
                viewModel.withdraw(deviceId)
            }
            .setNegativeButton(SpageStringIds.cancel) { dialog, which ->
                logTag.i { "on click leave cancel button" }

                SaLogger.sendEvent(AnalyticsScreen3.LEAVE_SERVICE, SaEvent.SETTINGS_LEAVE_DETAIL_CANCEL)
            }
            .create()
    }

    companion object {
        fun show(manager: FragmentManager) {
            val tag = "LeaveServiceDialogFragment"
            // A second tap before the first dialog is added, or a dialog restored after
            // recreation, finds the tag and returns here, so no second dialog stacks on top.
            if (manager.findFragmentByTag(tag) != null) return
            LeaveServiceDialog().show(manager, tag)
        }
    }
}
