/*
 * Wraps a Preferences DataStore and defines, in its companion, the int key for the last
 * user-configured content.
 */
package com.samsung.android.app.spage.news.data.today.datasource

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey

class UserConfiguredContentDataSource(private val dataStore: DataStore<Preferences>) {

    companion object {
        // Preferences key of the last user-configured content
        private val lastConfiguredContentKey by lazy {
            // Values saved earlier are found only while this key name stays the same.
            intPreferencesKey(
                "lastUserConfiguredContentKey"
            )
        }
    }
}
