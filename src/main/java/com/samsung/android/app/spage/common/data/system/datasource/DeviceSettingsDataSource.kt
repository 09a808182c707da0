/*
 * Implements SystemDataSource with nothing of its own beyond the given Context and a lazily built
 * logger tagged DeviceSettingsDataSource.
 */
package com.samsung.android.app.spage.common.data.system.datasource

import android.content.Context
import com.samsung.android.app.spage.common.domain.system.datasource.SystemDataSource
import com.samsung.android.app.spage.common.util.debug.DebugLog
import org.koin.core.component.KoinComponent

internal class DeviceSettingsDataSource(
    private val context: Context
) : SystemDataSource, KoinComponent {

    private val logger by lazy {
        DebugLog().apply { setTag("DeviceSettingsDataSource") }
    }
}
