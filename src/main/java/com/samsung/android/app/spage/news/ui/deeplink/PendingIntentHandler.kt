/*
 * Forwards a pending intent only when it resolves to an activity in a fixed list inside the
 * com.samsung.android.app.spage package, and strips the URI grant flags first. The package manager
 * does the resolution; an intent that resolves elsewhere, or to nothing, is dropped and nothing is
 * started.
 */
package com.samsung.android.app.spage.news.ui.deeplink

import android.content.Context
import android.content.Intent
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.ui.minipage.view.MiniPageActivity
import com.samsung.android.app.spage.news.ui.newsdetail.view.NewsDetailActivity
import com.samsung.android.app.spage.news.ui.notification.center.view.NotificationCenterActivity
import com.samsung.android.app.spage.news.ui.poll.pollhistory.view.PollHistoryActivity
import com.samsung.android.app.spage.news.ui.setting.view.SettingsActivity
import com.samsung.android.app.spage.news.ui.specialevent.election.view.CandidateProfileDetailActivity
import org.koin.ext.getFullName

object PendingIntentHandler {

    private const val TAG = "PendingIntentHandler"

    /**
     * Full class names, compared with the class name of the resolved component.
     */
    val supportedActivities = listOf(
        NewsDetailActivity::class.getFullName(),
        MiniPageActivity::class.getFullName(),
        CandidateProfileDetailActivity::class.getFullName(),
        NotificationCenterActivity::class.getFullName(),
        PollHistoryActivity::class.getFullName(),
        SettingsActivity::class.getFullName()
    )

    fun redirectPendingIntent(context: Context, intent: Intent) {
        // This is null when no activity resolves, and then nothing is logged or started.
        val toPackageName = intent.resolveActivity(context.packageManager)
        toPackageName?.let {
            Log.d(TAG, LogUtils2.indent("resolved pendingIntent: ${it.className}", 0))
            val toPackage = it.packageName
            if (toPackage == "com.samsung.android.app.spage" && supportedActivities.contains(it.className)) {
                // These calls change the caller's intent in place, so the started activity gets no
                // read or write URI grant from it.
                intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                context.startActivity(intent)
            }
        }
    }
}
