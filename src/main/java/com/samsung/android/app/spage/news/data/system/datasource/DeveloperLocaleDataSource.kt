/*
 * Answers the system-info getters from the locale fields of the developer server config: the
 * language alone, the language and country joined with a hyphen, and the country alone.
 */
package com.samsung.android.app.spage.news.data.system.datasource

import com.samsung.android.app.spage.common.domain.system.datasource.SystemInfoSource
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DeveloperLocaleDataSource : SystemInfoSource, KoinComponent {
    private val repository by inject<DeveloperRepository>()

    /**
     * The !! throws NullPointerException when localeLanguage is unset, and no default is applied.
     */
    override fun getBuildId(): String = repository.serverConfig.localeLanguage!!

    /**
     * The template does not reject nulls and prints them as "null", so a missing country gives
     * "en-null".
     */
    override fun getManufacturer(): String =
        "${repository.serverConfig.localeLanguage}-${repository.serverConfig.localeCountry}"

    override fun getModelName(): String = repository.serverConfig.localeCountry!!

}
