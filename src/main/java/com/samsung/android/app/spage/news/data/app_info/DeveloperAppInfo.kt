package com.samsung.android.app.spage.news.data.app_info

import android.content.Context
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeveloperAppInfo(context: Context) : DefaultAppInfo(context), KoinComponent {

    private val developerRepository: DeveloperRepository by inject()

    // Uses the configured version code, falling back to 0 when it is missing or invalid.
    override fun getAppVersionCode(): Int {
        // Any exception from the repository lookup or the conversion yields 0, which
        // initLastAppVersion treats as never saved.
        return runCatching { developerRepository.getServerConfig().versionCode?.toInt() ?: 0 }
            .getOrDefault(0)
    }
}
