/*
 * Chooses which AppInfoProvider implementation a caller gets, depending on whether the developer
 * repository reports logging as enabled.
 */
package com.samsung.android.app.spage.news.data.app_info

import android.content.Context
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository

class AppInfoFactory(
    private val developerRepository: DeveloperRepository,
) {

    /**
     * The choice is made once per call, so toggling logging later does not change a provider
     * already returned.
     */
    fun create(context: Context): AppInfoProvider =
        if (developerRepository.isLoggingEnabled()) {
            DeveloperAppInfo(context)
        } else {
            DefaultAppInfo(context)
        }
}
