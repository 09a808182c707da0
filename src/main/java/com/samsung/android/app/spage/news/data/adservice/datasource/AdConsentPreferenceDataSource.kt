/*
 * Stores the most recent ad personalization consent flag and its timestamp in a preferences store
 * named "ads_consent_preference", and exposes the flag as a flow. saveAdsConsent writes the flag
 * first and then the time, both through PreferenceStore's putValue. observeAdsConsent returns a
 * flow mapped from the store's data that holds only the flag.
 */
package com.samsung.android.app.spage.news.data.adservice.datasource

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.samsung.android.app.spage.news.data.common.PreferenceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AdConsentPreferenceDataSource(context: Context) : PreferenceStore(context, "ads_consent_preference"), AdConsentDataSource {

    companion object {
        private val CONSENT_PERSONALIZATION_KEY = booleanPreferencesKey("last_tcf_content_personalization")
        private val CONSENT_PERSONALIZATION_TIME_KEY = longPreferencesKey("last_tcf_content_personalization_time")
    }

    override suspend fun saveAdsConsent(consent: Boolean, time: Long) {
        putValue(CONSENT_PERSONALIZATION_KEY, consent)
        setLongValue(CONSENT_PERSONALIZATION_TIME_KEY, time)
    }

    /**
     * Delegates to putValue for Long keys; saveAdsConsent uses it to write the timestamp.
     */
    suspend fun setLongValue(key: Preferences.Key<Long>, value: Long) {
        putValue(key, value)
    }

    /**
     * Emits null while no consent has been saved, because reading an absent key from Preferences
     * yields null.
     */
    private val personalizationFlow = data.map { it[CONSENT_PERSONALIZATION_KEY] }

    override fun observeAdsConsent(): Flow<Boolean?> {
        return personalizationFlow
    }
}
