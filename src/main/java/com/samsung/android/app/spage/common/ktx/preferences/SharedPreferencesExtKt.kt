/*
 * Single-key SharedPreferences edits through the core-ktx edit block, which calls apply, so the
 * write completes asynchronously.
 */
package com.samsung.android.app.spage.common.ktx.preferences

import android.content.SharedPreferences
import androidx.core.content.edit

fun SharedPreferences.removePreference(key: String?) {
    edit {
        remove(key)
    }
}

fun SharedPreferences.put(key: String, value: String) {
    edit {
        putString(key, value)
    }
}
