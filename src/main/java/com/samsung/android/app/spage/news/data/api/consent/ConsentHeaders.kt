/*
 * Builds the header map that is attached to consent API requests, creating a new map on every
 * getHeaders call. The request argument is never read, so every request gets the same keys.
 */
package com.samsung.android.app.spage.news.data.api.consent

import android.os.Build
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.newtrofit.model.HeaderProvider
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ConsentHeaders :
    HeaderProvider,
    KoinComponent {
    private val systemRepository: SystemRepository2 by inject()

    val appInfoRepository: AppInfoProvider by inject()

    override fun getHeaders(request: Request) =
        hashMapOf<String, String>().apply {
            this["Accept"] = "application/json; charset=utf-8"
            this["x-os-version"] = "Android ${Build.VERSION.RELEASE}"
            // The package name is read from the application context, so AppContextHolder must be
            // initialised before the first request.
            this["x-package-name"] = AppContextHolder.appContext.packageName
            this["x-package-version"] = "7.1.00.11"
            this["x-model-name"] = systemRepository.getModelName()
            this["x-app-id"] = "YOUR_CONSENT_APP_ID"
            // The two timestamps come from separate clock reads, so they can differ by a
            // millisecond or more.
            this["x-requested"] = System.currentTimeMillis().toString()
            this["x-started"] = System.currentTimeMillis().toString()
            this["x-device-id"] = appInfoRepository.appVersion
        }
}
