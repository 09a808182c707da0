/*
 * Shows a follow or unfollow confirmation snackbar at most once for each direction. Two flags in
 * the default SharedPreferences record whether each message has appeared, and each flag is written
 * before the snackbar is built, so a later call for the same direction returns early. Follow
 * messages differ for publishers and for other targets.
 */
package com.samsung.android.app.spage.news.ui.common.dialog

import android.view.View
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.app.spage.SpageStringIds

object FollowStatusSnackbar {
    fun showFollowStatus(view: View, name: String, isFollow: Boolean, isPublisher: Boolean) {
        val pref = PreferenceManager.getDefaultSharedPreferences(view.context)
        // The snackbar is shown only once for follow and once for unfollow.
        if (isFollow) {
            if (pref.getBoolean(IS_SHOWN_FOLLOW_SNACK_BAR, false)) {
                return
            }
            // edit applies asynchronously by default, but SharedPreferences updates its in-memory
            // value at once, so a second call made right after this one still reads true.
            pref.edit {
                putBoolean(IS_SHOWN_FOLLOW_SNACK_BAR, true)
            }
        } else {
            if (pref.getBoolean(IS_SHOWN_UNFOLLOW_SNACK_BAR, false)) {
                return
            }
            pref.edit {
                putBoolean(IS_SHOWN_UNFOLLOW_SNACK_BAR, true)
            }
        }

        // !isFollow is checked first, so unfollowing a publisher still gets the unfollow text and
        // isPublisher is ignored.
        val message = when {
            !isFollow -> view.context.resources.getString(
                SpageStringIds.news_follow_status_toast_unfollow, name
            )

            isPublisher -> {
                view.context.resources.getString(
                    SpageStringIds.news_follow_status_toast_publisher, name, name
                )
            }

            else -> {
                view.context.resources.getString(
                    SpageStringIds.news_follow_status_toast_topic_location, name, name
                )
            }
        }

        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }

    private const val IS_SHOWN_FOLLOW_SNACK_BAR = "pref.follow.status.snack.bar.shown.follow"
    private const val IS_SHOWN_UNFOLLOW_SNACK_BAR = "pref.follow.status.snack.bar.shown.unfollow"
}
