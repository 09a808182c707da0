package com.samsung.android.app.spage.news.data

import android.content.pm.ApplicationInfo
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.domain.buildconfig.BuildFlagProvider

/**
 * The build flag of this app: on in a debuggable build, where SafeCall throws instead of
 * returning its default.
 */
class BuildConfigImpl : BuildFlagProvider {
    override fun isEnabled(): Boolean =
        AppContextHolder.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
