/*
 * Keeps onboarding and consent state as key-value pairs in a preference store named
 * "consent_preference". Each setter writes one key with putValue, and a matching observer reads
 * that key back as a Flow with getBoolean or getString. Setters and observers pair up only through
 * the shared key constants below. Three entries from the app's default shared preferences are
 * listed for migration.
 */
package com.samsung.android.app.spage.news.data.onboarding.datasource

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.samsung.android.app.spage.news.data.common.PreferenceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Setters and observers are matched by key, not by name: saveCountry is read back by
 * observeDeviceId, and setLocationConsent is read back by observeRegion.
 */
class OnBoardingPreferenceDataSource(
    context: Context
    ) : PreferenceStore(context, "consent_preference"), OnboardingDataSource {

    // Moves the listed values over from the app's default shared preferences
    private val consentPrefDataStore: List<DataMigration<Preferences>> =
            listOf(
                SharedPreferencesMigration(
                    context,
                    context.packageName + "_preferences",
                    setOf(
                        "need_to_show_oobe",
                        "pref.agreed.pn.id",
                        "pref.agreed.push.id"
                    )
                ))

    /**
     * Whether onboarding is still needed: what setMarketingConsent stored under NEED_ON_BOARDING_KEY
     * (true as onboarding starts, false once it ends), and true while nothing is stored.
     */
    override val needOnBoardingFlow: Flow<Boolean> =
        getBoolean(NEED_ON_BOARDING_KEY, true)

    override suspend fun saveLanguage(language: String) {
        putValue(LAST_LEGAL_COUNTRY_KEY, language)
    }

    override fun observeLanguage(): Flow<String> =
        getString(LAST_LEGAL_COUNTRY_KEY)
    override suspend fun setTermsConsent(consent: Boolean) {
        putValue(NEED_DEVICE_INFO_KEY, consent)
    }

    override fun observeOnboardingComplete(): Flow<Boolean> =
        getBoolean(NEED_DEVICE_INFO_KEY)

    /**
     * Stores the inverse of consent, so true is kept as false under the need_to_show_oobe key
     * name, which also appears in the migration list.
     */
    override suspend fun setPersonalizationConsent(consent: Boolean) {
        putValue(NEED_TO_SHOW_OOBE_KEY, !consent)
    }

    /**
     * Reads the flag with a default of true and inverts it, so this emits false while nothing is
     * stored. Otherwise it returns the value passed to setPersonalizationConsent: true is stored
     * as false and comes back as true.
     */
    override fun observeCountry(): Flow<Boolean> =
        getBoolean(NEED_TO_SHOW_OOBE_KEY, true)
            .map { !it }

    override suspend fun setAnalyticsConsent(consent: Boolean) {
        putValue(NEED_SERVER_LEGAL_KEY, consent)
    }

    override fun observeOnboardingState(): Flow<Boolean> =
        getBoolean(NEED_SERVER_LEGAL_KEY)

    /**
     * needOnBoardingFlow reads this key.
     */
    override suspend fun setMarketingConsent(consent: Boolean) {
        putValue(NEED_ON_BOARDING_KEY, consent)
    }
    override fun observeRegion(): Flow<Boolean> =
        getBoolean(SHOW_OPTIONAL_CONSENT_KEY)

    override suspend fun saveCountry(country: String) {
        putValue(LATEST_LEGAL_PN_ID_KEY, country)
    }

    override fun observeDeviceId(): Flow<String> =
        getString(LATEST_LEGAL_PN_ID_KEY)

    override suspend fun setLocationConsent(consent: Boolean) {
        putValue(SHOW_OPTIONAL_CONSENT_KEY, consent)
    }

    /**
     * Supplies the migration list above to PreferenceStore through this override.
     */
    override fun getEmptyList(): List<DataMigration<Preferences>> =  consentPrefDataStore

    companion object {
        /**
         * Its name matches a migrated shared-preferences entry, so a migrated value is what
         * observeCountry inverts until setPersonalizationConsent writes one.
         */
        val NEED_TO_SHOW_OOBE_KEY =
            booleanPreferencesKey("need_to_show_oobe")

        val NEED_ON_BOARDING_KEY =
            booleanPreferencesKey("needOnBoarding")

        val NEED_SERVER_LEGAL_KEY =
            booleanPreferencesKey("need.server.legal")

        val LAST_LEGAL_COUNTRY_KEY =
            stringPreferencesKey("last.legal.country")

        val LATEST_LEGAL_PN_ID_KEY =
            stringPreferencesKey("latest.legal.pn.id")

        val NEED_DEVICE_INFO_KEY =
            booleanPreferencesKey("need.device.info")

        val SHOW_OPTIONAL_CONSENT_KEY =
            booleanPreferencesKey("show.optional.consent")
    }
}
