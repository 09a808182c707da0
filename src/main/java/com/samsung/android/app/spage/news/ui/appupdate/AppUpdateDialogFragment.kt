/*
 * Shows a dialog that asks the user to update the app and reports the choice to the caller through
 * the fragment result API. The request key is "AppUpdateDialogFragment" and the bundle holds a
 * boolean "result": true for update, false for cancel. Each button first posts its result and then
 * sends its analytics event. A screen log is sent from the base class's dim hook.
 */
package com.samsung.android.app.spage.news.ui.appupdate

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResult
import com.samsung.android.app.spage.AppStyleIds
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.ext.formatStringWithInt
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.news.ui.common.base.BaseDialogFragment

class AppUpdateDialogFragment() : BaseDialogFragment() {
    companion object {
        fun newInstance(): AppUpdateDialogFragment = AppUpdateDialogFragment()
    }

    init {
        // Back press and outside touches cannot close the dialog, so it is left only through a
        // button, and each button posts a result.
        isCancelable = false
    }

    override fun applyDimAmount(dialog: Dialog) {
        super.applyDimAmount(dialog)
        // The screen view is logged each time the base class applies the dim amount, after its own
        // dim setup.
        SaLogger.sendScreenLog(AnalyticsScreen3.APP_UPDATE_DIALOG)
    }

    private fun trackCancelClick() {
        SaLogger.sendEventLog(AnalyticsScreen3.APP_UPDATE_DIALOG, SaEvent.APP_UPDATE_DIALOG_CANCEL_CLICKED)
    }

    private fun trackUpdateClick() {
        SaLogger.sendEventLog(AnalyticsScreen3.APP_UPDATE_DIALOG, SaEvent.APP_UPDATE_DIALOG_UPDATE_CLICKED)
    }

    private fun dismissWithCancel() {
        // A listener registered under this same key receives false here, meaning the user declined
        // the update.
        setFragmentResult("AppUpdateDialogFragment", Bundle().apply { putBoolean("result", false) })
        trackCancelClick()
    }

    private fun dismissWithUpdate() {
        setFragmentResult("AppUpdateDialogFragment", Bundle().apply { putBoolean("result", true) })
        trackUpdateClick()
    }

    /**
     * The message is built by formatting app_update_dialog_force_msg with the app name resource.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireActivity(), AppStyleIds.CommonDialog)
        .setMessage(
            resources
                .formatStringWithInt(
                    SpageStringIds.app_update_dialog_force_msg,
                    SamsungNewsAppInfo.appNameRes
                )
        )
        .setPositiveButton(resources.getString(SpageStringIds.update)) { _, _ ->
            dismissWithUpdate()
        }
        .setNegativeButton(resources.getString(SpageStringIds.cancel)) { _, _ ->
            dismissWithCancel()
        }
        .setCancelable(false)
        .create()
}
