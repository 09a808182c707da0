/*
 * Derives a set of dialog preference keys from a name prefix and leaves the display limit,
 * re-display period and default enabled state to each subclass.
 */
package com.samsung.android.app.spage.news.data.push.datasource

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * 이름을 접두사로 하는 Push Dialog 설정 키 정의
 */
abstract class PushDialogSettings(
    private val name: String,
) {
    /**
     * Each key is built on first access; a name of "x" yields
     * "x_latest_push_dialog_displayed_time", so subclasses need distinct names to keep their
     * stored values apart.
     */
    val latestDisplayedTimeKey: Preferences.Key<Long> by lazy { longPreferencesKey("${name}_latest_push_dialog_displayed_time") }
    val displayedCountKey: Preferences.Key<Int> by lazy { intPreferencesKey("${name}_push_dialog_displayed_count") }
    private val maximumDisplayCountKey: Preferences.Key<Int> by lazy { intPreferencesKey("${name}_maximum_display_count") }
    private val reDisplayPeriodKey: Preferences.Key<Int> by lazy { intPreferencesKey("${name}_re_display_period") }
    private val dialogEnabledKey: Preferences.Key<Boolean> by lazy { booleanPreferencesKey("${name}_push_dialog_enabled") }

    abstract val maximumDisplayCount: Int

    abstract val reDisplayPeriod: Int

    abstract val isEnabledByDefault: Boolean
}
