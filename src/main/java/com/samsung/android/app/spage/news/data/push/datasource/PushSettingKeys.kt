/*
 * Builds the preference keys for one push setting, all derived from the name passed in.
 */
package com.samsung.android.app.spage.news.data.push.datasource

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * 이름을 접두사로 하는 Push 설정 키 정의
 */
abstract class PushSettingKeys(
    private val name: String,
) {
    /**
     * The main switch uses the bare name as its key, so a name "n" also yields
     * "n_push_promotion_start" and "n_last_setting_date".
     */
    val mainKey: Preferences.Key<Boolean> by lazy { booleanPreferencesKey(name) }
    private val promotionStartKey: Preferences.Key<String> by lazy { stringPreferencesKey("${name}_push_promotion_start") }
    val lastSettingDateKey: Preferences.Key<Long> by lazy { longPreferencesKey("${name}_last_setting_date") }
}
