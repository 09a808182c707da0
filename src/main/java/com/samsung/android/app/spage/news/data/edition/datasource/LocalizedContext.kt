/*
 * Reads string resources in a chosen locale. applyLocale replaces the held context, and later
 * getStringResource calls read from the new one.
 */
package com.samsung.android.app.spage.news.data.edition.datasource

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import java.util.Locale

class LocalizedContext(baseContext : Context) {
    private var context : Context = baseContext

    private val configuration = Configuration()

    fun getStringResource(@StringRes resId : Int): String {
        return context.getString(resId)
    }

    fun applyLocale(locale: Locale) {
        configuration.setLocale(locale)
        // Built from the previous derived context, so successive locales stack on the same chain.
        context = context.createConfigurationContext(configuration)
    }
}
