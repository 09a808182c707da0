package com.samsung.android.app.spage.news.ui.common.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base [DialogFragment] for dialogs that return a result to their caller
 * through the Fragment Result API.
 *
 * Subclasses call [dispatchResult] to deliver `true`/`false` back to
 * the fragment that opened the dialog, using the `REQUESTER` argument
 * set in [arguments] as the result key.
 */
open class ResultDialog : DialogFragment() {

    /**
     * Sends the dialog's result back to the caller and dismisses the dialog.
     *
     * The result is only sent when [arguments] contains a `REQUESTER` key; the
     * dialog is dismissed either way. [mappings] are added to the result bundle
     * so callers can attach extra data beyond the positive/negative flag.
     *
     * @param isPositive `true` for a positive action, `false` for a negative one.
     * @param mappings   Additional key-value pairs to include in the result bundle.
     */
    fun dispatchResult(isPositive: Boolean, mappings: Map<String, String>) {
        // Without a REQUESTER argument no result is sent, but the dialog is still dismissed below.
        arguments?.getString("REQUESTER")?.let { requester ->
            val result = Bundle().apply {
                putBoolean("is_positive", isPositive)
                // Mappings are written after the flag, so a mapping keyed "is_positive" replaces
                // the Boolean with a String.
                mappings.forEach { (key, value) -> putString(key, value) }
            }
            // The caller must listen on this dialog's parent FragmentManager under the same
            // requester key.
            parentFragmentManager.setFragmentResult(requester, result)
        }
        dismiss()
    }

    // Does nothing when a fragment with the same tag is already added.
    override fun showNow(manager: FragmentManager, tag: String?) {
        val existingFragment = manager.findFragmentByTag(tag)
        // A fragment found by tag that is not currently added does not block showing a new one.
        if (existingFragment == null || !existingFragment.isAdded) {
            super.showNow(manager, tag)
        }
    }
}
