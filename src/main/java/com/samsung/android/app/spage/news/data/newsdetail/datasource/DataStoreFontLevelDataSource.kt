/*
 * Stores one integer font level in a Preferences DataStore file named "news_detail" and exposes it
 * as a flow. observeNewsDetail wraps the store's data flow in FontLevelFlow, whose collector maps
 * each Preferences snapshot to the value under "font_level", or null when unset. loadNewsDetail
 * writes that key through edit, and the store then emits the new snapshot to every active
 * collector.
 */
package com.samsung.android.app.spage.news.data.newsdetail.datasource

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataStoreFontLevelDataSource(
    private val context: Context,
) : NewsDetailDataSource {

    /**
     * The delegate builds the store on first access.
     */
    private val Context.newsDetailDataStore: DataStore<Preferences> by preferencesDataStore(name = "news_detail")

    private val fontLevelKey: Preferences.Key<Int> by lazy { intPreferencesKey("font_level") }

    /**
     * Each collect starts a new collection of the store's data, so every collector first gets the
     * current value and then each later change.
     */
    override fun observeNewsDetail(): Flow<Int?> = FontLevelFlow(context.newsDetailDataStore.data, this)

    // Stores the given font level under the "font_level" key.
    override suspend fun loadNewsDetail(level: Int) {
        // edit applies the change atomically and suspends until it is written, so the new level is
        // persisted when this returns.
        context.newsDetailDataStore.edit {
            it[fontLevelKey] = level
        }
    }

    companion object

    private class FontLevelFlow(
        private val upstream: Flow<Preferences>,
        private val dataSource: DataStoreFontLevelDataSource,
    ) : Flow<Int?> {

        override suspend fun collect(collector: FlowCollector<Int?>) {
            upstream.collect(FontLevelFlowCollector(collector, dataSource))
        }

        class FontLevelFlowCollector(
            private val downstream: FlowCollector<Int?>,
            private val dataSource: DataStoreFontLevelDataSource,
        ) : FlowCollector<Preferences> {

            override suspend fun emit(value: Preferences) {
                // Indexing Preferences by a missing key yields null, and that null passes
                // downstream unchanged.
                downstream.emit(value[dataSource.fontLevelKey])
            }
        }
    }
}
