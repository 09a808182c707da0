/*
 * Shows a short snackbar saying the user follows too many publishers, with 60 used as the count in
 * the plural message. When the caller has edit access, a different message is used, and a Settings
 * action calls IntentUtil.openPublisher and then runs the caller's optional callback.
 */
package com.samsung.android.app.spage.news.ui.common.dialog

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.StringResources
import com.samsung.android.app.spage.news.common.intent.IntentUtil

class FollowLimitSnackbar {

    fun showFollowLimitAlert(view: View, hasEditAccess: Boolean = false, onSettings: (() -> Unit)? = null) {
        val context = view.context
        val messageResId = if (hasEditAccess) {
            StringResources.publisher_over_followings_alert_message_option
        } else {
            StringResources.publisher_over_followings_alert_message
        }
        // The first 60 picks the plural form and the second fills the format argument, so the
        // message states the number 60.
        val message = context.resources.getQuantityString(messageResId, 60, 60)

        makeSnackbar(view, message)
            .also { snackbar ->
                if (hasEditAccess) {
                    snackbar.setAction(context.getString(SpageStringIds.common_settings)) {
                        // The navigation call always runs before the optional callback; when
                        // onSettings is null, only the navigation happens.
                        openSettings(context)
                        onSettings?.invoke()
                    }
                }
            }.show()
    }

    fun makeSnackbar(view: View, message: String): Snackbar {
        return Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
    }

    fun openSettings(context: Context) {
        IntentUtil.openPublisher(context)
    }
}
