/*
 * Picks, on each access, between the developer data sources and the default ones, based on the
 * repository's isLoggingEnabled flag. Callers receive only the interface type, so they read
 * locale, device and telephony values without knowing which kind they got. Every access builds a
 * new instance. A flag change therefore applies to the next lookup, while instances already handed
 * out keep their kind.
 */
package com.samsung.android.app.spage.news.data.system.datasource

import android.content.Context
import com.samsung.android.app.spage.common.data.system.datasource.DefaultDeviceInfoSource
import com.samsung.android.app.spage.common.data.system.datasource.LocaleDataSource
import com.samsung.android.app.spage.common.data.system.datasource.DefaultTelephonyDataSource
import com.samsung.android.app.spage.common.domain.system.datasource.DeviceInfoSource
import com.samsung.android.app.spage.common.domain.system.datasource.OneUiVersionSource
import com.samsung.android.app.spage.common.domain.system.datasource.SystemInfoSource
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal object SystemDataSourceFactory : KoinComponent {
    /**
     * Koin's inject is lazy, so the repository is resolved on first use.
     */
    private val repository by inject<DeveloperRepository>()

    val localeSource: SystemInfoSource
        get() = if (repository.isLoggingEnabled) {
            DeveloperLocaleDataSource()
        } else {
            LocaleDataSource()
        }

    fun getDeviceInfoSource(): OneUiVersionSource = if (repository.isLoggingEnabled) {
        DeveloperDeviceInfoSource()
    } else {
        DefaultDeviceInfoSource()
    }

    fun getTelephonySource(context: Context): DeviceInfoSource = if (repository.isLoggingEnabled) {
        DeveloperTelephonyDataSource(context)
    } else {
        DefaultTelephonyDataSource(context)
    }
}
