/*
 * Shows the alert for a failed leave request, with the result's error code in brackets when there
 * is one. The code is passed through a companion field that show sets just before adding the
 * fragment, and onCreateDialog reads whatever value that field holds when it builds the dialog.
 */
package com.samsung.android.app.spage.news.ui.setting.view.leave

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.common.base.BaseDialogFragment

class LeaveServiceErrorDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var message = resources.getString(SpageStringIds.settings_leave_service_fail_message)

        // With code 401 the message becomes the base text, a new line, then "(401)"; a null code
        // leaves the base text alone.
        errorCode?.let {
            message += "\n(" + it + ")"
        }

        val builder = AlertDialog.Builder(context)
        builder.setTitle(SpageStringIds.settings_leave_service_dialog_title)
        builder.setMessage(message)
        // A null listener means the button just dismisses the dialog.
        builder.setPositiveButton(SpageStringIds.ok, null)

        return builder.create()
    }

    companion object {
        private var errorCode: Int? = null

        fun setErrorCode(code: Int?) {
            errorCode = code
        }

        fun show(manager: FragmentManager, code: Int?) {
            val tag = "LeaveServiceErrorDialog"
            if (manager.findFragmentByTag(tag) != null) return
            setErrorCode(code)
            LeaveServiceErrorDialog().show(manager, tag)
        }
    }
}
