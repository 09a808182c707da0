/*
 * Keeps local-region data in two places and reports a related analytics event. The recommended
 * region lives in a Preferences DataStore file "local_region", with one key per edition, read as a
 * Flow and written in a suspend transaction. Integer and string region values go to the default
 * SharedPreferences under fixed string keys through the androidx.core edit helper.
 * logRecommendedRegionEvent only reports to analytics and stores nothing.
 */
package com.samsung.android.app.spage.news.data.localregion.datasource

import android.content.Context
import androidx.core.content.edit
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsParamType
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LocalRegionDataSource(
    private val context: Context,
) {
    // Create a DataStore instance using the extension function
    private val Context.localRegionDataStore by preferencesDataStore(name = "local_region")

    // Key for recommended region
    private fun getRecommendedRegionKey(edition: String) = stringPreferencesKey("${KEY_RECOMMENDED_REGION}$edition")

    // Observe changes to recommended region
    fun observeRecommendedRegion(edition: String): Flow<String?> =
        context.localRegionDataStore.data.map { preferences ->
            val key = getRecommendedRegionKey(edition)
            // Null when nothing has been saved for this edition; the Flow emits again on every
            // DataStore change, including other editions' keys.
            preferences[key]
        }

    // Save recommended region
    suspend fun saveRecommendedRegion(
        region: String,
        edition: String,
    ) {
        // Suspends until the transaction is written, replacing any earlier region for this
        // edition.
        context.localRegionDataStore.edit { preferences ->
            val key = getRecommendedRegionKey(edition)
            preferences[key] = region
        }
    }

    fun saveLocalRegionInt(value: Int) {
        // The edit helper applies asynchronously by default, so the value may not be on disk when
        // this returns.
        context.getDefaultPreferences().edit { putInt("1391", value) }
    }

    fun saveLocalRegionString(regions: String) {
        context.getDefaultPreferences().edit {
            putString("8234", regions)
        }
    }

    fun saveLocalRegionCode(regionCode: Int) {
        context.getDefaultPreferences().edit {
            putInt("8236", regionCode)
        }
    }

    /**
     * A null region is reported with the detail "Not selected".
     */
    fun logRecommendedRegionEvent(region: String?) {
        AnalyticsReporter.report(
            "FOLLOWING",
            AnalyticsEvent.EVENT_8404_RECOMMENDED_REGION_NAME,
            *arrayOf(
                AnalyticsItem(AnalyticsParamType.DETAIL, region ?: "Not selected"),
            ),
        )
    }

    companion object {
        /**
         * Concatenated with the edition without a separator, e.g. edition "US" gives the key
         * "recommended_regionUS".
         */
        private const val KEY_RECOMMENDED_REGION = "recommended_region"
    }
}
