/*
 * Holds one tip's preference keys, built from its name, plus a reset period and a reject limit
 * that subclasses may override.
 */
package com.samsung.android.app.spage.news.data.tipcard.datasource

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

abstract class TipKey(val name: String) {

    open val resetDays: Int
        get() = 7
    open val rejectLimit: Int
        get() = 3
    /**
     * Built lazily on first use; two instances with equal names get equal keys and so share stored
     * values.
     */
    val rejectCountKey: Preferences.Key<Int> by lazy {
        intPreferencesKey("${name}_reject_count_710011000")
    }
    val latestRejectKey: Preferences.Key<Long> by lazy {
        longPreferencesKey("${name}_latest_reject")
    }
}
