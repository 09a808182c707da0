package com.samsung.android.app.spage.news.ui.widget.common

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Stateless holder, so every caller shares the same key objects.
 */
object NewsWidgetPreferenceKeys {
    /**
     * These names are the strings stored on disk. Renaming a key leaves values already saved under
     * the old name unreachable.
     */
    val cardListKey = intPreferencesKey("cardListKey")
    val flipperRotationKey = booleanPreferencesKey("flipperRotation")
    val startIndexKey = intPreferencesKey("startIndex")
    val previewDataKey = stringPreferencesKey("previewData")
    val bgShapeKey = intPreferencesKey("bgShapeKey")
}
