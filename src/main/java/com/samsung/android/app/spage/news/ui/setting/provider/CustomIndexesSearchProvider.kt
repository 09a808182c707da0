/*
 * Supplies search-index rows for the app's settings screens to a settings search framework through
 * overrides that return cursors. Raw-data rows pair preference keys with localized titles from
 * four lazily built maps, and a top-level row that points at SettingsActivity comes first.
 * Non-indexable-key rows are chosen at query time. A flag read from the onboarding source decides
 * whether every mapped key is listed, or only the privacy and ad keys that the sync, account and
 * ad-consent state rule out. Each builder fills one reused row array and adds it to a
 * MatrixCursor, so every position it writes must fit the column set the array was sized from.
 */
package com.samsung.android.app.spage.news.ui.setting.provider

import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.util.Log
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.context.clearCache
import com.samsung.android.app.spage.news.common.indexsearch.IndexSearchHelper
import com.samsung.android.app.spage.news.common.setting.SettingsHelper
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.news.domain.adservice.entity.AdConsentType
import com.samsung.android.app.spage.news.domain.adservice.usecase.GetAdsCFTUseCase
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.ui.ad.AdConsentManager
import com.samsung.android.app.spage.news.ui.setting.view.SettingsActivity
import com.samsung.android.settings.search.provider.a_2
import com.samsung.android.settings.search.provider.c_2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CustomIndexesSearchProvider : c_2(), KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }
    /**
     * Both are resolved through Koin's lazy inject on first access, so a missing definition
     * surfaces at the first query that touches them, not at creation.
     */
    private val onboardingRepository: OnboardingLocalSource by inject()
    private val adServiceUseCase: GetAdsCFTUseCase by inject()

    /**
     * Starts true and is overwritten only by loadIndexableRows on each non-indexable-key query;
     * the raw-data path never reads it.
     */
    private var indexingEnabled = true

    /**
     * Positions in the shared row array: raw rows write the key and title positions, while
     * key-only rows write position 0.
     */
    private val keyIndex = 12
    private val titleIndex = 1
    private val nonIndexableKeyIndex = 0

    /**
     * Each map is built once, on first access, with the context of that moment; titles are not
     * refreshed later, and a null context yields null titles while the keys stay present.
     */
    private val generalSettingsEntries: Map<String, String?> by lazy(::buildGeneralSettingsEntries)
    private val readSettingsEntries: Map<String, String?> by lazy(::buildReadSettingsEntries)
    private val privacySettingsEntries: Map<String, String?> by lazy(::buildPrivacySettingsEntries)
    private val aboutSettingsEntries: Map<String, String?> by lazy(::buildAboutSettingsEntries)

    override fun onCreate(): Boolean {
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("onCreate", 0))
        context?.clearCache()
        return true
    }

    override fun f(projection: Array<out String?>?): Cursor {
        Log.d(logger.getTag(), logger.getPrefix() + LogUtils2.format("queryXmlResources", 0))
        // Returns a cursor with the given column set and no rows.
        return MatrixCursor(a_2.a)
    }

    override fun c(projection: Array<out String?>?): Cursor {
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("queryRawData", 0))
        val matrixCursor = MatrixCursor(a_2.b)
        addRawDataRows(matrixCursor)
        return matrixCursor
    }

    override fun b(projection: Array<out String?>?): Cursor {
        Log.d(logger.getTag(), logger.getPrefix() + LogUtils2.format("queryNonIndexableKeys", 0))
        return buildNonIndexableKeysCursor()
    }

    override fun k(extras: Bundle?): Int {
        Log.d(
            logger.getTag(),
            logger.getPrefix() + LogUtils2.format("secQueryAvailability - ${extras?.getString("preference_key")}", 0)
        )
        // Extras are needed to reach the parent implementation; with null extras the result is 1.
        // For example, if the parent returns 1 for "pref.leave_service", the key is logged, a sync
        // is requested and 1 is still returned.
        val defaultResult = extras?.let { super.k(it) } ?: 1
        if (defaultResult == 1) {
            val indexableKey = extras?.getString("preference_key")
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("invalid case. key : $indexableKey", 0))
            context?.let { IndexSearchHelper.syncIfNeeded(it, true) }
        }
        return defaultResult
    }

    override fun l(): String {
        // The same constant string is returned on every call.
        val fingerPrint = "710011000"
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("secQueryGetFingerprint : $fingerPrint", 0))
        return fingerPrint
    }

    private fun createLogger(): DebugLog {
        return DebugLog().apply { setTag("CustomIndexesSearchProvider") }
    }

    /**
     * Builds the non-indexable key cursor based on current indexing state
     */
    private fun buildNonIndexableKeysCursor(): Cursor {
        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("getNonIndexableKeys", 0))
        val cursor = MatrixCursor(a_2.d)
        loadIndexableRows(cursor)
        return cursor
    }

    /**
     * Refreshes the indexing state and adds the non-indexable key rows
     */
    private fun loadIndexableRows(matrixCursor: MatrixCursor) {
        // One array serves every row, so a position set for one row keeps that value in the array
        // for the rows added after it.
        val indexRef = arrayOfNulls<Any>(a_2.d.size)

        // Blocks the calling thread until the flow's first value; first() throws if the flow
        // completes without emitting. Only an exact true enables the flag, so false or null
        // disables it.
        runBlocking {
            indexingEnabled = onboardingRepository.observeLocale().first() == true
        }

        // Privacy-related rows are always added before the read-settings rows.
        addPrivacyRows(indexRef, matrixCursor)
        addSearchRowsIfEnabled(indexRef, matrixCursor)
    }

    /**
     * Adds the top-level row followed by the rows of all settings entries
     */
    private fun addRawDataRows(matrixCursor: MatrixCursor) {
        val indexRef = arrayOfNulls<Any>(a_2.b.size)
        // Rows are added in a fixed order: top-level, general, privacy, about, then read entries.
        addAllSearchRows(indexRef, matrixCursor)
        addEntries(indexRef, matrixCursor, readSettingsEntries)
    }

    /**
     * Marks the read settings keys as non-indexable while indexing is enabled
     */
    private fun addSearchRowsIfEnabled(indexableRef: Array<Any?>, matrixCursor: MatrixCursor) {
        if (indexingEnabled) {
            addKeysOnly(indexableRef, matrixCursor, readSettingsEntries)
        }
    }

    /**
     * Marks the general, privacy and about keys as non-indexable while indexing is enabled,
     * otherwise only the privacy keys that do not apply to the current device state
     */
    private fun addPrivacyRows(indexRef: Array<Any?>, matrixCursor: MatrixCursor) {
        if (indexingEnabled) {
            addKeysOnly(indexRef, matrixCursor, generalSettingsEntries)
            addKeysOnly(indexRef, matrixCursor, privacySettingsEntries)
            addKeysOnly(indexRef, matrixCursor, aboutSettingsEntries)
        } else {
            // The "do not sell" key is listed only when sync is reported disabled.
            if (!SettingsHelper.isSyncEnabled()) {
                matrixCursor.addKeyRow(indexRef, "pref.dont_sell_my_info")
            }
            // A null context makes the comparison null == false, which is false, so the
            // leave-service key is listed only when the helper actually returns false.
            if (context?.let { SettingsHelper.shouldShowAccountPrompt(it) } == false) {
                matrixCursor.addKeyRow(indexRef, "pref.leave_service")
            }
            // With ad info off, all four ad keys are listed, covering both consent variants.
            if (!isAdInfoEnabled()) {
                matrixCursor.addKeyRow(indexRef, "pref.ads.privacy.settings")
                matrixCursor.addKeyRow(indexRef, "pref.ads.privacy.notice")
                matrixCursor.addKeyRow(indexRef, "pref.privacy_chunk.ad.privacy.settings")
                matrixCursor.addKeyRow(indexRef, "pref.privacy_chunk.ads.privacy.notice")
            } else {
                // Each consent type lists the other variant's two keys: GCF adds the two
                // privacy_chunk keys, TCF adds the two pref.ads keys, and NONE adds nothing.
                when (fetchAdConsentType()) {
                    AdConsentType.GCF -> {
                        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("GCF -> not include TCF Menu", 0))
                        matrixCursor.addKeyRow(indexRef, "pref.privacy_chunk.ad.privacy.settings")
                        matrixCursor.addKeyRow(indexRef, "pref.privacy_chunk.ads.privacy.notice")
                    }

                    AdConsentType.TCF -> {
                        Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.format("TCF -> not include GCF Menu", 0))
                        matrixCursor.addKeyRow(indexRef, "pref.ads.privacy.settings")
                        matrixCursor.addKeyRow(indexRef, "pref.ads.privacy.notice")
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Builds a map of setting preference keys to their string titles.
     */

    private fun buildGeneralSettingsEntries() = context.let { ctx ->
        mapOf(
            "pref.samsung_account" to ctx?.let { SettingsHelper.getSettingsAccountLabel(it) },
            "pref.general.notifications" to ctx?.getString(SpageStringIds.notification_menu_name),
            "pref.settings.home.media.page.setting" to ctx?.getString(SpageStringIds.settings_add_media_page_to_home_screen)
        )
    }

    /**
     * The four ad keys here are the same strings addPrivacyRows lists one by one, so renaming a
     * key means changing both places.
     */
    private fun buildPrivacySettingsEntries() = context.let { ctx ->
        mapOf(
            "pref.settings.privacy_notice" to ctx?.getString(SpageStringIds.settings_privacy_notice),
            "pref.settings.marketing_promotion.master" to ctx?.getString(SpageStringIds.get_promotions_settings_title),
            "pref.dont_sell_my_info" to ctx?.getString(SpageStringIds.settings_dont_sell_my_info),
            "pref.ads.privacy.settings" to ctx?.getString(SpageStringIds.settings_ads_privacy_settings_title),
            "pref.ads.privacy.notice" to ctx?.getString(SpageStringIds.settings_ads_privacy_notice_title),
            "pref.permission" to ctx?.getString(SpageStringIds.settings_permission),
            "pref.leave_service" to ctx?.getString(SpageStringIds.settings_leave_service),
            "pref.privacy_chunk.ad.privacy.settings" to ctx?.getString(SpageStringIds.settings_ad_and_content_privacy_title),
            "pref.privacy_chunk.ads.privacy.notice" to ctx?.getString(SpageStringIds.settings_ads_privacy_notice_title)

        )
    }

    private fun buildReadSettingsEntries() = context.let { ctx ->
        mapOf(
            "pref.settings.read.edition" to ctx?.getString(SpageStringIds.language_region),
            "pref.settings.read.weather_forecast_switch" to ctx?.getString(SpageStringIds.settings_read_weather_forecast),
            "pref.settings.read.local_follow_regions" to ctx?.getString(SpageStringIds.manage_locations),
            "pref.settings.read.manage_categories" to ctx?.getString(SpageStringIds.manage_news_topics),
            "pref.settings.read.news_publisher" to ctx?.getString(SpageStringIds.manage_news_sources),
            "pref.settings.read.publish_hide" to ctx?.getString(SpageStringIds.hidden_sources_and_topics),
            "pref.settings.read.news_widget" to ctx?.getString(SpageStringIds.news_widget_setting_title),
            "pref.settings.read.poll_history" to ctx?.getString(SpageStringIds.news_gai_quick_poll_previous_polls),
            "pref.settings.read.breaking_news" to ctx?.getString(SpageStringIds.settings_read_breaking_news),
            "pref.settings.read.editor_pick_news" to ctx?.getString(SpageStringIds.settings_read_editor_pick_news),
            "pref.settings.read.interactive_content" to ctx?.getString(SpageStringIds.settings_read_interactive_content),

            )
    }

    private fun buildAboutSettingsEntries() = context.let { ctx ->
        mapOf(
            "pref.settings.about" to ctx?.getString(SpageStringIds.about_app_name),
            "pref.settings.contact.us" to ctx?.getString(SpageStringIds.help_contact_us)
        )
    }

    /**
     * Adds a key/title row for each entry.
     */
    private fun addEntries(indexRef: Array<Any?>, matrixCursor: MatrixCursor, entryMaps: Map<String, String?>) {
        // mapOf keeps insertion order, so rows follow the order in which the entries are declared.
        entryMaps.forEach { prefKey ->
            matrixCursor.addKeyTitleRow(indexRef, prefKey.key, prefKey.value)
        }
    }

    /**
     * Adds a key-only row for each entry.
     */
    private fun addKeysOnly(indexRef: Array<Any?>, matrixCursor: MatrixCursor, entryMaps: Map<String, String?>) {
        entryMaps.forEach { prefKey ->
            matrixCursor.addKeyRow(indexRef, prefKey.key)
        }
    }

    private fun addAllSearchRows(indexRef: Array<Any?>, matrixCursor: MatrixCursor) {
        addTopLevelSettingsRow(indexRef, matrixCursor)
        addEntries(indexRef, matrixCursor, generalSettingsEntries)
        addEntries(indexRef, matrixCursor, privacySettingsEntries)
        addEntries(indexRef, matrixCursor, aboutSettingsEntries)
    }

    /**
     * Adds a row with the given key and title.
     */
    private fun MatrixCursor.addKeyTitleRow(indexRef: Array<Any?>, key: String, title: String?) {
        // Only the key and title positions change, and every other position keeps whatever an
        // earlier row left in the array.
        indexRef[keyIndex] = key
        indexRef[titleIndex] = title
        addRow(indexRef)
    }

    /**
     * Adds a row with only the given key.
     */
    private fun MatrixCursor.addKeyRow(indexRef: Array<Any?>, key: String) {
        // Only position 0 is written, so a reused array also still carries any key, title or extra
        // fields written before.
        indexRef[nonIndexableKeyIndex] = key
        addRow(indexRef)
    }

    /**
     * Adds the top-level SPage settings entry used by the index search provider.
     */
    private fun addTopLevelSettingsRow(indexRef: Array<Any?>, matrixCursor: MatrixCursor) {
        // With a null context both the title and the package name come out null.
        val brandOrMainTitle = context?.let { SettingsHelper.getSettingsString(it, SpageStringIds.settings_title) }
        indexRef[keyIndex] = "top_level_samsung_free_settings_main"
        indexRef[titleIndex] = brandOrMainTitle
        // Positions 6 to 11 are written only here; because the array is reused, the general,
        // privacy, about and read rows that follow in addRawDataRows are added with these values
        // still in the array.
        indexRef[8] = SamsungNewsAppInfo.getIconRes()
        indexRef[6] = brandOrMainTitle
        indexRef[7] = SettingsActivity::class.java.name
        indexRef[9] = "com.sec.android.intent.action.SEC_SEARCH_SETTINGS"
        indexRef[10] = context?.packageName
        indexRef[11] = SettingsActivity::class.java.name
        matrixCursor.addRow(indexRef)
    }

    private fun isAdInfoEnabled(): Boolean {
        val adConsentManager = AdConsentManager.getInstance()
        // Before mobile ads are initialized this reports false without asking about consent, which
        // makes addPrivacyRows list all four ad keys.
        return if (adConsentManager.isMobileAdInitialized()) {
            adConsentManager.needsConsent()
        } else {
            false
        }
    }

    private fun fetchAdConsentType() = runBlocking {
        // A null first value becomes NONE, which takes the empty else branch in addPrivacyRows and
        // adds no ad rows.
        adServiceUseCase.getAdsCFTFlow().first() ?: AdConsentType.NONE
    }
}
