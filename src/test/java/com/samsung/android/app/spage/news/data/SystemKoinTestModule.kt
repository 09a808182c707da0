package com.samsung.android.app.spage.news.data

import android.content.Context
import com.samsung.android.app.spage.common.data.system.datasource.DefaultDeviceInfoSource
import com.samsung.android.app.spage.common.data.system.datasource.DefaultTelephonyDataSource
import com.samsung.android.app.spage.common.data.system.datasource.DeviceModeChecker
import com.samsung.android.app.spage.common.data.system.datasource.LocaleDataSource
import com.samsung.android.app.spage.common.data.system.datasource.TimeDataSource
import com.samsung.android.app.spage.common.data.system.repository.SystemRepository2Impl
import com.samsung.android.app.spage.common.domain.system.datasource.DeviceInfoSource
import com.samsung.android.app.spage.common.domain.system.datasource.OneUiVersionSource
import com.samsung.android.app.spage.common.domain.system.datasource.SystemInfoSource
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import org.koin.core.module.Module
import org.koin.dsl.module

/** The device facts SystemRepository2Impl reads, on the host's platform sources, for the repository tests. */
fun systemKoinModule(context: Context): Module = module {
    single<OneUiVersionSource> { DefaultDeviceInfoSource() }
    single<DeviceInfoSource> { DefaultTelephonyDataSource(context) }
    single<SystemInfoSource> { LocaleDataSource() }
    single { TimeDataSource() }
    single { DeviceModeChecker(context) }
    single<SystemRepository2> { SystemRepository2Impl() }
}
