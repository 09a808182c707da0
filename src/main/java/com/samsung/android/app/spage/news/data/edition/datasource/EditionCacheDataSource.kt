/*
 * Keeps the current edition state in memory: an edition id, the list of known editions, the entity
 * matched from that list, and a locale string. Assigning editions re-resolves selectedEdition from
 * the current editionId, so editionId must be set first for the match to use it; changing
 * editionId later does not re-resolve on its own. The editionId, selectedEdition and locale
 * setters log only when the value really changes. findLocaleTag turns a matched edition's language
 * and country codes into a language tag.
 */
package com.samsung.android.app.spage.news.data.edition.datasource

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.edition.entity.NewsEditionEntity
import java.util.Locale

class EditionCacheDataSource {
    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "NewsEditionCacheDataSource"
        }
    }

    var editionId : String? = null
        set(value) {
            if (field != value) {
                field = value
                Log.i(logger.tag, logger.prefix + LogUtils2.format("edition : $value", 0))
            }
        }

    var editions : List<NewsEditionEntity>? = null
        set(value) {
            field = value
            // Resolves against the new list; with no match, selectedEdition becomes null.
            selectedEdition = findEdition(editionId ?: "")
        }

    var selectedEdition : NewsEditionEntity? = null
        set(value) {
            if (field != value) {
                field = value
                Log.i(logger.tag, logger.prefix + LogUtils2.format("entity : $value", 0))
            }
        }

    var locale: String? = null
        set(value) {
            if (field != value) {
                field = value
                Log.i(logger.tag, logger.prefix + LogUtils2.format("locale : $value", 0))
            }
        }

    fun findEdition(editionId: String): NewsEditionEntity? {
        // Null before editions is set; with duplicate ids the first entry wins.
        return editions?.firstOrNull { it.id == editionId }
    }

    fun findLocaleTag(editionId: String): String? {
        return findEdition(editionId)?.let { toLocaleTag(it) }
    }

    private fun toLocaleTag(edition: NewsEditionEntity): String {
        // For example, language "en" and region "GB" give "en-GB"; an ill-formed code makes the
        // builder throw IllformedLocaleException.
        return Locale.Builder()
            .setLanguage(edition.languageCode)
            .setRegion(edition.countryCode)
            .build()
            .toLanguageTag().also { Log.d(logger.tag, logger.prefix + LogUtils2.format("toLocale : $it", 0)) }
    }
}
