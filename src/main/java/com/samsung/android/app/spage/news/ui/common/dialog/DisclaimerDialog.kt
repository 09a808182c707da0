/*
 * Shows a cancelable alert dialog whose message is a fixed third-party disclaimer string and whose
 * single OK button only closes it.
 */
package com.samsung.android.app.spage.news.ui.common.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.samsung.android.app.spage.SpageStringIds

class DisclaimerDialog : DialogFragment() {

    @StringRes
    fun getBodyTextResId(): Int {
        return SpageStringIds.news_disclaimer_dialog_body_provided_by_third_party
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The OK listener is empty because AlertDialog dismisses itself when a button is tapped,
        // so no extra handling is needed.
        return AlertDialog.Builder(context)
            .setMessage(getString(getBodyTextResId()))
            .setCancelable(true)
            .setPositiveButton(SpageStringIds.ok) { _, _ -> }
            .create()
    }
}
