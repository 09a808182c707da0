/*
 * Shows an alert that asks the user to verify, and reports the user's choice to the parent
 * fragment manager as a fragment result keyed by the dialog tag. The companion show() adds the
 * dialog only when no fragment with that tag exists, and each time it adds one it logs a show
 * event and sends a tracker event. Both buttons log an analytics event, but only the verify button
 * sets needVerify. onDismiss reads needVerify when it publishes the result, so closing the dialog
 * any other way reports false.
 */
package com.samsung.android.app.spage.news.ui.account

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaTracker
import com.samsung.android.app.spage.news.ui.common.base.BaseDialogFragment

class NeedVerificationDialog : BaseDialogFragment() {

    /**
     * Starts false and only the positive button sets it. It is not written to savedInstanceState,
     * so a dialog recreated by the system reports false unless verify is pressed again.
     */
    private var needVerify: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message =
            resources.getString(R.string.sa_need_verification_description)

        return AlertDialog.Builder(context).apply {
            setTitle(R.string.sa_need_verification_title)
            setMessage(message)
            setCancelable(false)
            // The close button only logs an event; needVerify stays false, so the published result
            // is false.
            setNegativeButton(R.string.kids_account_popup_close) { _, _ ->
                SaLogger.log(
                    AnalyticsScreen3.ERROR_PAGE_AGE,
                    SaEvent.ERROR_SA_NEED_TO_CLOSE
                )
            }
            setPositiveButton(R.string.verify) { _, _ ->
                SaLogger.log(
                    AnalyticsScreen3.ERROR_PAGE_AGE,
                    SaEvent.ERROR_SA_NEED_TO_VERIFY
                )
                needVerify = true
            }
        }.create()
    }

    /**
     * Runs on every dismissal, whichever button closed the dialog. A listener registered for
     * DIALOG_TAG on the parent manager therefore gets a result each time, with needVerify true
     * only after the verify button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        parentFragmentManager.setFragmentResult(DIALOG_TAG, Bundle().apply {
            putBoolean("needVerify", needVerify)
        })
    }

    companion object {
        private const val DIALOG_TAG = "NeedVerificationDialog"

        fun show(manager: FragmentManager) {
            // Checking the tag first keeps repeated calls from adding a second dialog, and a
            // second pair of events, while one is already attached.
            if (manager.findFragmentByTag(DIALOG_TAG) == null) {
                NeedVerificationDialog().show(manager, DIALOG_TAG)

                SaLogger.log(
                    AnalyticsScreen3.ERROR_PAGE_AGE,
                    SaEvent.ERROR_SA_NEED_TO_VERIFY_SHOW
                )

                SaTracker.sendEvent(
                    "6000",
                    "SAC_0402",
                    "Auth token expired",
                )
            }
        }
    }
}
