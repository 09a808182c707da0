/*
 * Stores config content as JSON in a preference store under a key built from country code, model
 * name, build id, server type and schema version, and exposes it as a Flow. saveConfig writes the
 * JSON before the last-saved country. The observed flow rebuilds the key and reads that entry on
 * each emission of the country value. Stored strings are parsed with Gson, and a parse failure
 * gives null instead of an error.
 */
package com.samsung.android.app.spage.news.data.config.datastore

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.ktx.gson.toJson2
import com.samsung.android.app.spage.news.common.server.ServerEnvironment
import com.samsung.android.app.spage.news.data.common.PreferenceStore
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConfigDataStore2(
    context: Context,
) : ConfigDataStore, PreferenceStore(context, "config_preference"), KoinComponent {
    private val systemRepository: SystemRepository2 by inject()

    /**
     * Built once on first access, with "" as the default when no country is stored.
     */
    private val lastSavedCountryFlow by lazy {
        getString(LAST_SAVED_COUNTRY_KEY, "")
    }

    /**
     * One lazily built flow is returned for every observeConfig call; transformLatest cancels the
     * previous entry's collection when a new country value arrives.
     */
    private val configFlow: Flow<ConfigContent?> by lazy {
        lastSavedCountryFlow.transformLatest {
            // Each time the last saved country changes, switch to the config stored
            // under the key built from the current country, language and server type
            emitAll(
                ConfigFlow(
                    getString(buildConfigKey(), ""),
                ),
            )
        }
    }

    override suspend fun saveConfig(
        country: String,
        content: ConfigContent,
    ) {
        // The content must be written first, because the country write triggers the key rebuild
        // and read.
        putValue(buildConfigKey(), content.toJson2())
        putValue(LAST_SAVED_COUNTRY_KEY, country)
    }

    override fun observeConfig(): Flow<ConfigContent?> = configFlow

    private class ConfigFlow(
        private val upstream: Flow<String>,
    ) : Flow<ConfigContent?> {
        override suspend fun collect(collector: FlowCollector<ConfigContent?>) {
            upstream.collect(ConfigCollector(collector))
        }

        private class ConfigCollector(
            private val collector: FlowCollector<ConfigContent?>,
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                val config =
                    runCatching {
                        // Malformed JSON throws, and runCatching turns that into null so
                        // collectors get null instead of a failed flow.
                        Gson().fromJson(value, ConfigContent::class.java)
                    }.getOrNull()
                collector.emit(config)
            }
        }
    }

    // Build key for the config of the current country, language and server type
    private fun buildConfigKey(): Preferences.Key<String> {
        // Keep this format
        val key =
            "config[" +
                systemRepository.getCountryCode() +
                "_" +
                systemRepository.getModelName() +
                "_" +
                systemRepository.getBuildId() +
                "_" +
                ServerEnvironment.getServerType() +
                "_" +
                SCHEMA_VERSION
        // For example, country "KR", model "M", build "B" and server type "S" give
        // "config[KR_M_B_S_1".
        return stringPreferencesKey(key)
    }

    companion object {
        /**
         * Changing this value changes every key, so entries saved under the old value are no
         * longer read.
         */
        private const val SCHEMA_VERSION = 1

        // Last saved country info
        private val LAST_SAVED_COUNTRY_KEY = stringPreferencesKey("last_saved_country")
    }
}
