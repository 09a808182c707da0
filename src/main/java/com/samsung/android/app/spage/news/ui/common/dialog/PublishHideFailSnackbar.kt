/*
 * Reports a failed publisher hide in a long snackbar whose plural message uses the count 20 and
 * offers a settings action. Showing the snackbar logs one analytics event. Tapping the action
 * calls IntentUtil.openHiddenSources and logs a second event.
 */
package com.samsung.android.app.spage.news.ui.common.dialog

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.StringResources
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.intent.IntentUtil

class PublishHideFailSnackbar {

    fun showFailure(view: View) {
        // This value is used as both the plural quantity and the format argument, so the message
        // states 20.
        val hiddenLimit = 20
        val context = view.context
        val message = context.resources.getQuantityString(
            StringResources.news_publish_hide_result_fail_msg, hiddenLimit, hiddenLimit
        )

        makeSnackbar(view, message)
            .also { snackbar ->
                val actionLabel = context.getString(SpageStringIds.news_publish_hide_snack_bar_action_text_settings)
                snackbar.setAction(actionLabel) { openMaxSettings(context) }
            }.show()
        // This event is logged right after show(), whether or not the user later taps the action.
        SaLogger.logEvent(
            AnalyticsScreen3.HIDE_PUBLISHER_DIALOG,
            SaEvent.HIDE_PUBLISHER_UP_TO_MAX,
        )
    }

    fun makeSnackbar(view: View, message: String): Snackbar {
        return Snackbar.make(view, message, Snackbar.LENGTH_LONG)
    }

    fun openMaxSettings(context: Context) {
        IntentUtil.openHiddenSources(context)
        SaLogger.logEvent(
            AnalyticsScreen3.HIDE_PUBLISHER_DIALOG,
            SaEvent.HIDE_PUBLISHER_UP_TO_MAX_SETTINGS,
        )
    }
}
