package com.samsung.android.app.spage.news.ui.common.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey

/**
 * Confirmation dialog shown before a user hides a publisher's articles from their feed.
 *
 * On confirmation, calls [dispatchResult] with `is_positive = true` and logs
 * [SaEvent.HIDE_PUBLISHER_HIDE]. On cancellation, calls [dispatchResult] with
 * `is_positive = false` and logs [SaEvent.HIDE_PUBLISHER_CANCEL].
 *
 * Construct via [newInstance] to ensure all required arguments are set before showing.
 */
internal class HidePublisherDialog : ResultDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments fall back to empty strings, so the dialog still builds and the result
        // still carries both keys.
        val publisherName = arguments?.getString(ARG_PUBLISHER_NAME) ?: ""
        val publisherId = arguments?.getString(ARG_PUBLISHER_ID) ?: ""

        // These keys equal the argument keys, so the caller reads the name and id from the result
        // under the same names.
        val bundleValue = mapOf("publisher_name" to publisherName, "publisher_id" to publisherId)

        return AlertDialog.Builder(context)
            .setTitle(getString(SpageStringIds.hide_publisher_dialog_title, publisherName))
            .setMessage(getString(SpageStringIds.hide_publisher_dialog_message))
            .setPositiveButton(SpageStringIds.hide_publisher_dialog_positive) { _, _ ->
                dispatchResult(isPositive = true, mappings = bundleValue)
                // This is logged after dispatchResult has already sent the result and requested
                // dismissal.
                SaLogger.logEvent(
                    AnalyticsScreen3.HIDE_PUBLISHER_DIALOG,
                    SaEvent.HIDE_PUBLISHER_HIDE,
                )
            }
            .setNegativeButton(SpageStringIds.dialog_cancel) { _, _ ->
                dispatchResult(isPositive = false, mappings = bundleValue)
                SaLogger.logEvent(
                    AnalyticsScreen3.HIDE_PUBLISHER_DIALOG,
                    SaEvent.HIDE_PUBLISHER_CANCEL,
                )
            }
            .create()
    }

    /**
     * This runs on every resume, so returning to the dialog logs the screen again.
     */
    override fun onResume() {
        super.onResume()

        // Only a null arguments bundle skips logging; a dialog built without newInstance logs an
        // empty location.
        val viewLevel = arguments?.run { getString(ARG_VIEW_LEVEL).orEmpty() } ?: return
        SaLogger.logScreen(
            AnalyticsScreen3.HIDE_PUBLISHER_DIALOG,
            true,
            AnalyticsItem(SaParamKey.DETAIL, viewLevel),
        )
    }

    companion object {
        private const val ARG_PUBLISHER_NAME = "publisher_name"
        private const val ARG_PUBLISHER_ID = "publisher_id"
        private const val ARG_VIEW_LEVEL = "VIEW_LEVEL"

        /**
         * Creates a new [HidePublisherDialog] with the given values packed as [Bundle] arguments.
         *
         * @param publisherName Display name of the publisher, shown in the dialog title.
         * @param publisherId   Unique identifier of the publisher.
         * @param requester     Fragment result key used by [dispatchResult] so the caller can
         *   match the result to this dialog.
         * @param location      Screen the dialog is opened from; its view level is logged on resume.
         */
        fun newInstance(
            publisherName: String,
            publisherId: String,
            requester: String,
            location: AnalyticsScreen4,
        ): HidePublisherDialog {
            // Values are passed as arguments rather than fields so they survive fragment
            // recreation and are read back in onCreateDialog and onResume.
            return HidePublisherDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_PUBLISHER_NAME, publisherName)
                    putString(ARG_PUBLISHER_ID, publisherId)
                    // This literal must match the key read by ResultDialog.dispatchResult, or no
                    // result is delivered.
                    putString("REQUESTER", requester)
                    putString(ARG_VIEW_LEVEL, location.code)
                }
            }
        }
    }
}
