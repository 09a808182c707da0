/*
 * Saves the chosen edition, the category index and per-edition category strings to the default
 * SharedPreferences. The edition index is written under a shared key and, for the four recognised
 * edition codes, again under that edition's own key. Categories are stored only per edition. Each
 * write uses apply(), so it is queued asynchronously and errors are not reported back.
 */
package com.samsung.android.app.spage.news.data.category.datasource

import android.content.Context
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences

class CategoryPreferences(private val context: Context) {
    companion object {
        private const val KEY_CATEGORY_INDEX = "1395"
        private const val KEY_EDITION_INDEX = "1394"

        private const val KEY_EDITION_INDEX_EN_US = "8213"
        private const val KEY_EDITION_INDEX_FR_CA = "8259"
        private const val KEY_EDITION_INDEX_EN_CA = "8255"
        private const val KEY_EDITION_INDEX_ES_US = "8251"

        private const val KEY_CATEGORIES_EN_US = "8214"
        private const val KEY_CATEGORIES_FR_CA = "8260"
        private const val KEY_CATEGORIES_EN_CA = "8256"
        private const val KEY_CATEGORIES_ES_US = "8252"
    }

    /**
     * An unrecognised edition code, such as "de_DE", still updates the shared index but gets no
     * per-edition copy.
     */
    fun saveEditionIndex(editionIndex: Int, edition: String) {
        // Each write opens its own edit() session, so the shared and per-edition values are
        // committed independently.
        context.getDefaultPreferences().edit().putInt(KEY_EDITION_INDEX, editionIndex).apply()
        when (edition) {
            "en_US" -> context.getDefaultPreferences().edit()
                .putInt(KEY_EDITION_INDEX_EN_US, editionIndex).apply()
            "en_CA" -> context.getDefaultPreferences().edit()
                .putInt(KEY_EDITION_INDEX_EN_CA, editionIndex).apply()
            "fr_CA" -> context.getDefaultPreferences().edit()
                .putInt(KEY_EDITION_INDEX_FR_CA, editionIndex).apply()
            "es_US" -> context.getDefaultPreferences().edit()
                .putInt(KEY_EDITION_INDEX_ES_US, editionIndex).apply()
        }
    }

    fun saveCategories(categories: String, edition: String) {
        // With an unknown edition code nothing is saved. The categories string is stored as given,
        // without being parsed.
        when (edition) {
            "en_US" -> context.getDefaultPreferences().edit()
                .putString(KEY_CATEGORIES_EN_US, categories).apply()
            "en_CA" -> context.getDefaultPreferences().edit()
                .putString(KEY_CATEGORIES_EN_CA, categories).apply()
            "fr_CA" -> context.getDefaultPreferences().edit()
                .putString(KEY_CATEGORIES_FR_CA, categories).apply()
            "es_US" -> context.getDefaultPreferences().edit()
                .putString(KEY_CATEGORIES_ES_US, categories).apply()
        }
    }

    fun saveCategoryIndex(categoryIndex: Int) {
        context.getDefaultPreferences().edit().putInt(KEY_CATEGORY_INDEX, categoryIndex).apply()
    }
}
