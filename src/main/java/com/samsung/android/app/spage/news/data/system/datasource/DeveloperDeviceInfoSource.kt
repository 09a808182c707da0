/*
 * Substitutes fields from the developer repository's server config for the inherited device-info
 * getters. Null string fields become an empty string.
 */
package com.samsung.android.app.spage.news.data.system.datasource

import com.samsung.android.app.spage.common.data.system.datasource.DefaultDeviceInfoSource
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DeveloperDeviceInfoSource : DefaultDeviceInfoSource(), KoinComponent {
    private val repository by inject<DeveloperRepository>()

    /**
     * Each getter reads repository.serverConfig on every call rather than caching it.
     */
    override fun getVersionName(): String = repository.serverConfig.salesCode ?: ""

    override fun getVersionCode(): String = repository.serverConfig.model ?: ""

    override fun getReleaseLabel(): String = repository.serverConfig.cscCountryCode ?: ""

    override fun getOneUIVersion(fallback: Boolean): Int {
        // The inherited lookup, with the caller's fallback flag, runs only when the config sets no
        // oneUiVersion.
        return repository.serverConfig.oneUiVersion ?: super.getOneUIVersion(fallback)
    }

}
