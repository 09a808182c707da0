/*
 * Adds country and app information as query parameters to each request made through this query
 * provider.
 */
package com.samsung.android.app.spage.news.data.api.webserver.gatekeeper

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.newtrofit.model.QueryProvider
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GateKeeperQueryParams :
    QueryProvider,
    KoinComponent {
    /**
     * Both dependencies are injected lazily through Koin, so they resolve when getQueryParams
     * first runs.
     */
    private val systemRepository: SystemRepository2 by inject()
    private val appInfoRepository: AppInfoProvider by inject()

    override fun getQueryParams(request: Request): Map<String, String> =
        buildMap {
            // The values are read again for every request, so a change in country codes shows up
            // on the next call.
            put("cc", systemRepository.getCcc())
            put("cs", systemRepository.getScc())
            put("di", appInfoRepository.getAppVersion())
        }
}
