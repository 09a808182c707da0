package com.samsung.android.app.spage.news.data.common

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.samsung.android.app.spage.common.util.ext.catchIoExceptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

abstract class PreferenceStore(context: Context, preferenceName: String) {

    /**
     * Subclasses supply migrations by overriding getEmptyList. Each instance holds its own
     * delegate, so keep one instance per preferenceName: DataStore rejects two active stores for
     * the same file.
     */
    private val Context.dataStore by preferencesDataStore(
        name = preferenceName, produceMigrations = {
            getEmptyList()
        })

    /**
     * Declared after the delegate, but produceMigrations only runs when the store is first opened,
     * so this is set by then.
     */
    private val emptyList = emptyList<DataMigration<Preferences>>()

    open fun getEmptyList() = emptyList

    /**
     * Defers creating the DataStore until the first read or write, so an overridden getEmptyList
     * is not called during construction.
     */
    private val lazyDataStore = lazy {
        context.dataStore
    }

    /**
     * Rebuilt on each access. Read errors go through catchIoExceptions instead of reaching the
     * typed flows.
     */
    protected val data
        get() = lazyDataStore.value.data
            .catch { catchIoExceptions(it) }

    fun getBoolean(
        key: Preferences.Key<Boolean>, default: Boolean = false
    ): Flow<Boolean> {
        return BooleanFlow(data, key, default)
    }

    fun getInt(
        key: Preferences.Key<Int>, default: Int = 0
    ): Flow<Int> {
        return IntFlow(data, key, default)
    }

    fun getLong(
        key: Preferences.Key<Long>, default: Long = 0
    ): Flow<Long> {
        return LongFlow(data, key, default)
    }

    fun getString(
        key: Preferences.Key<String>, default: String = ""
    ): Flow<String> {
        return StringFlow(data, key, default)
    }

    /**
     * Unlike the other getters, there is no default here, so callers must pass one.
     */
    fun getStringSet(
        key: Preferences.Key<Set<String>>, default: Set<String>
    ): Flow<Set<String>> {
        return StringSetFlow(data, key, default)
    }

    /**
     * Emits once per upstream snapshot, so a change to any key in this file re-emits here, even
     * when this key is unchanged.
     */
    private class BooleanFlow(
        private val upstream: Flow<Preferences>,   // Flow from which values are received
        private val key: Preferences.Key<Boolean>, // Preferences key
        private val default: Boolean               // Default value when the key does not exist
    ) : Flow<Boolean> {
        // Collecting emitted values
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Values received from the upstream stream are sent to `collector`
            upstream.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    // A missing key, including one removed by putValue(key, null), reads as
                    // default.
                    collector.emit(value[key] ?: default)
                }
            })
        }
    }

    private class IntFlow(
        private val upstream: Flow<Preferences>,   // Flow from which values are received
        private val key: Preferences.Key<Int>,     // Preferences key
        private val default: Int                   // Default value when the key does not exist
    ) : Flow<Int> {
        // Collecting emitted values
        override suspend fun collect(collector: FlowCollector<Int>) {
            // Values received from the upstream stream are sent to `collector`
            upstream.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    collector.emit(value[key] ?: default)
                }
            })
        }
    }

    private class LongFlow(
        private val upstream: Flow<Preferences>,   // Flow from which values are received
        private val key: Preferences.Key<Long>,    // Preferences key
        private val default: Long                  // Default value when the key does not exist
    ) : Flow<Long> {
        // Collecting emitted values
        override suspend fun collect(collector: FlowCollector<Long>) {
            // Values received from the upstream stream are sent to `collector`
            upstream.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    collector.emit(value[key] ?: default)
                }
            })
        }
    }

    private class StringFlow(
        private val upstream: Flow<Preferences>,     // Flow from which values are received
        private val key: Preferences.Key<String>,    // Preferences key
        private val default: String                  // Default value when the key does not exist
    ) : Flow<String> {
        // Collecting emitted values
        override suspend fun collect(collector: FlowCollector<String>) {
            // Values received from the upstream stream are sent to `collector`
            upstream.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    collector.emit(value[key] ?: default)
                }
            })
        }
    }

    private class StringSetFlow(
        private val upstream: Flow<Preferences>,           // Flow from which values are received
        private val key: Preferences.Key<Set<String>>,     // Preferences key
        private val default: Set<String>                   // Default value when the key does not exist
    ) : Flow<Set<String>> {
        // Collecting emitted values
        override suspend fun collect(collector: FlowCollector<Set<String>>) {
            // Values received from the upstream stream are sent to `collector`
            upstream.collect(object : FlowCollector<Preferences> {
                override suspend fun emit(value: Preferences) {
                    collector.emit(value[key] ?: default)
                }
            })
        }
    }

    // A null value removes the key
    suspend fun <T> putValue(key: Preferences.Key<T>, value: T?) {
        val store = lazyDataStore.value
        // The edit runs off the caller's thread, and the update is applied atomically. Collectors
        // of the get flows then receive the new snapshot.
        withContext(Dispatchers.IO) {
            store.edit {
                if (value == null) {
                    it.remove(key)
                } else {
                    it[key] = value
                }
            }
        }
    }
}
