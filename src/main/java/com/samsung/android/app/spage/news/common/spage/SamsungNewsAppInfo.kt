package com.samsung.android.app.spage.news.common.spage

import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.AppContextHolder
import android.content.pm.ApplicationInfo

/**
 * The app's name, icons and package, as notifications, dialogs and the settings search show them.
 */
object SamsungNewsAppInfo {
    private const val PACKAGE_NAME = "com.samsung.android.app.spage"

    @JvmStatic
    val appNameRes: Int get() = SpageStringIds.app_name_samsung_news

    /** The small icon of the app's notifications. */
    @JvmStatic
    val indicatorRes: Int get() = DrawableResources.indicator_samsung_news

    /** True in a debuggable build. */
    @JvmStatic
    val isTestBuild: Boolean
        get() = AppContextHolder.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic
    fun getIconRes(): Int = AppContextHolder.appContext.applicationInfo.icon

    /** True when the running app is the news app itself, not a build under another package. */
    @JvmStatic
    fun isSamePackage(): Boolean = AppContextHolder.appContext.packageName == PACKAGE_NAME
}
