/*
 * Reads the default locale afresh on each call and returns its language, its country or its full
 * language tag; for en-US that is "en", "US" or "en-US".
 */
package com.samsung.android.app.spage.common.data.system.datasource

import com.samsung.android.app.spage.common.domain.system.datasource.SystemInfoSource
import java.util.Locale

internal class LocaleDataSource : SystemInfoSource {
    override fun getBuildId(): String {
        return Locale.getDefault().language
    }

    override fun getModelName(): String {
        return Locale.getDefault().country
    }

    override fun getManufacturer(): String {
        return Locale.getDefault().toLanguageTag()
    }
}
