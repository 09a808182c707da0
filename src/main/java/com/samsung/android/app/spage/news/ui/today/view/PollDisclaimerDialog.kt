/*
 * Shows the quick-poll disclaimer text in a platform AlertDialog hosted by a DialogFragment, so
 * the fragment manager rebuilds it through onCreateDialog when the host is recreated.
 */
package com.samsung.android.app.spage.news.ui.today.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.samsung.android.app.spage.R

class PollDisclaimerDialog : DialogFragment() {
    /**
     * Uses the fragment's context, which is only non-null while the fragment is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(context, R.style.CommonDialog)
            .setMessage(R.string.news_gai_quick_poll_disclaimer_dialog_body)
            .setCancelable(true)
            .setPositiveButton(R.string.ok) { dialog, which -> onDisclaimerConfirmed(dialog, which) }
            .create()

    // The positive button only dismisses the dialog.
    private fun onDisclaimerConfirmed(dialog: DialogInterface, which: Int) {
    }
}
