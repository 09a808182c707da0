/*
 * Activity that handles a deep link. For the news host, it records the news tab as the active tab
 * in shared preferences, then starts MainActivity in a fresh task with the same URI. It finishes
 * itself whatever the host.
 */
package com.samsung.android.app.spage.ui.news.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.content.edit
import com.samsung.android.app.spage.log.LogConfig
import com.samsung.android.app.spage.log.LogFormatter
import com.samsung.android.app.spage.common.preference.PreferenceHelper
import com.samsung.android.app.spage.news.main.MainActivity

class NewsDeepLinkReceiver : Activity() {
    private val logger by lazy(LoggerInitializer)
    private val tabRepository by lazy(StoreInitializer)

    // Stores the position and title of the news tab so the main screen opens on it
    private fun saveActiveTab() {
        // Titles are matched case-insensitively; for example, tabs [Home, News] store index 1 and
        // title "News".
        tabRepository.tabs.forEachIndexed { index, tabTitle ->
            if (tabTitle.equals("news", ignoreCase = true)) {
                PreferenceHelper.getSharedPreferences(this).edit {
                    putInt("pref.tab.active.index", index)
                }

                PreferenceHelper.getSharedPreferences(this).edit {
                    putString("pref.tab.active.title", tabTitle)
                }
                // Stops at the first match, so duplicate news titles keep the lowest index.
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val log = logger
        val alwaysLoggable = log.isForced()
        // This logs when the configured level is INFO or more verbose.
        if (LogConfig.isDebugEnabled() || log.getLogLevel() <= Log.INFO || alwaysLoggable) {
            Log.i(log.getTag(), log.getPrefix() + LogFormatter.format("onCreate", 0))
        }

        super.onCreate(savedInstanceState)

        // A null intent, a null URI or any other host skips straight to finish.
        when (intent?.data?.host) {
            "news" -> {
                saveActiveTab()

                val launchIntent = Intent(this, MainActivity::class.java).apply {
                    data = intent.data
                    // CLEAR_TASK together with NEW_TASK clears the existing task, so MainActivity
                    // starts fresh.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                startActivity(launchIntent)
            }
        }

        finish()
    }
}
