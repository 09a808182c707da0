/*
 * Pairs a developer SharedPreferences instance with a usage-test-mode flag.
 */
package com.samsung.android.app.spage.news.domain.developer.model

import android.content.SharedPreferences

data class DevLoggingConfig(
    val devPref: SharedPreferences,
    val usageTestMode: Boolean,
)
