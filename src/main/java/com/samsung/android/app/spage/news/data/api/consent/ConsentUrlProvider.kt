/*
 * Resolves the consent API base URL each time baseUrl is read, so changes to the local or
 * developer settings apply to the next request.
 */
package com.samsung.android.app.spage.news.data.api.consent

import com.samsung.android.app.spage.news.common.server.LocalServerSetting
import com.samsung.android.app.spage.news.domain.common.entity.ServerEnvironment
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ConsentUrlProvider : KoinComponent {
    const val prodUrl = "https://api.consent.example"

    const val stagingUrl = "https://apis.consent-dev.example"

    const val devUrl = "https://apid.consent-dev.example"

    private val developerRepository: DeveloperRepository by inject()

    val baseUrl: String
        get() {
            // A locally configured server URL takes precedence over every other setting.
            LocalServerSetting.url?.let { return it }
            // Environment selection only applies when logging is enabled; otherwise production is
            // used. DEV and STG pick their own hosts, and any other environment falls back to
            // prodUrl.
            if (developerRepository.isLoggingEnabled) {
                return when (developerRepository.extServerConfig.accountServer) {
                    ServerEnvironment.DEV -> devUrl
                    ServerEnvironment.STG -> stagingUrl
                    else -> prodUrl
                }
            }
            return prodUrl
        }
}
