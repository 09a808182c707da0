/*
 * Stores developer debug settings (two strings and three boolean flags) in a Preferences DataStore
 * and exposes each one as a Flow. Most setters go through updatePreference, which switches to the
 * injected dispatcher before editing. Most readers go through observeKey, which maps each
 * DataStore snapshot to the stored value or a default. The log-overlay flag has its own write and
 * read paths that log every value. The keys live in the companion object, so all instances using
 * the same DataStore read and write the same entries.
 */
package com.samsung.android.app.spage.news.data.developer.datasource

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class DeveloperLocalDataStore(
    private val dataStore: DataStore<Preferences>,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    /**
     * Created on first use; its tag and prefix are used only by the direct Log.d calls in the
     * log-overlay methods.
     */
    private val logger: DebugLog by lazy {
        DebugLog().apply { tag = "DeveloperLocalDataStore" }
    }

    suspend fun setGatekeeperEvent(value: String) {
        updatePreference(gatekeeperEventKey, value)
    }

    suspend fun setOobeTestState(value: String) {
        updatePreference(oobeTestStateKey, value)
    }

    /**
     * Unlike the other setters, this edits on the caller's coroutine context rather than the
     * injected dispatcher, and it logs the new value first.
     */
    suspend fun setShowLogDataOverContent(showLogData: Boolean) {
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("setShowLogDataOverContent $showLogData", 0))
        dataStore.edit { preferences ->
            preferences[logsDataOverContentKey] = showLogData
        }
    }

    suspend fun setSkipAppUpDialogDebug(value: Boolean) {
        updatePreference(skipAppUpDialogDebugKey, value)
    }

    suspend fun setSkipSignIn(value: Boolean) {
        updatePreference(skipSignInKey, value)
    }

    /**
     * There is no distinctUntilChanged, so collectors get a new emission whenever any key changes
     * and may see the same value repeatedly. A missing key yields default.
     */
    fun <T> observeKey(key: Preferences.Key<T>, default: T): Flow<T> = flow {
        dataStore.data.collect { preferences ->
            emit(preferences[key] ?: default)
        }
    }

    fun observeGatekeeperEvent(): Flow<String> = observeKey(gatekeeperEventKey, "")

    fun observeOobeTestState(): Flow<String> = observeKey(oobeTestStateKey, "")

    fun observeShowLogDataOverContent(): Flow<Boolean> = flow {
        dataStore.data.collect { preferences ->
            val showLogData = preferences[logsDataOverContentKey]
            // Logs the raw stored value, which is null until the flag is first written; false is
            // emitted in that case.
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("getShowLogDataOverContent $showLogData", 0))
            emit(showLogData ?: false)
        }
    }

    fun observeSkipAppUpDialogDebug(): Flow<Boolean> = observeKey(skipAppUpDialogDebugKey, false)

    fun observeSkipSignIn(): Flow<Boolean> = observeKey(skipSignInKey, false)

    /**
     * This is public and generic, so callers can write any key of matching type. The edit is
     * applied atomically on the dispatcher, which is Dispatchers.Default unless another one is
     * injected.
     */
    suspend fun <T> updatePreference(key: Preferences.Key<T>, value: T) {
        withContext(dispatcher) {
            dataStore.edit { preferences ->
                preferences[key] = value
            }
        }
    }

    companion object {
        /**
         * The string names are the persisted identifiers, so renaming one makes values that are
         * already saved unreachable.
         */
        private val logsDataOverContentKey: Preferences.Key<Boolean> by lazy {
            booleanPreferencesKey("pref.logs.data.over.content")
        }

        private val oobeTestStateKey: Preferences.Key<String> by lazy {
            stringPreferencesKey("pref.oobe.test.state")
        }

        private val skipSignInKey: Preferences.Key<Boolean> by lazy {
            booleanPreferencesKey("pref.skip.sign_in")
        }

        private val skipAppUpDialogDebugKey: Preferences.Key<Boolean> by lazy {
            booleanPreferencesKey("pref.dev.skip_app_up_dialog_debug")
        }

        private val gatekeeperEventKey: Preferences.Key<String> by lazy {
            stringPreferencesKey("pref.gatekeeper.event")
        }
    }
}
