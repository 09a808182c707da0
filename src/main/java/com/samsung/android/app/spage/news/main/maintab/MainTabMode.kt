package com.samsung.android.app.spage.news.main.maintab

import com.samsung.android.app.spage.common.util.device.DeviceUtil

/**
 * The main tab's layout: the TabLayout on tablets, the composed tab row elsewhere.
 */
object MainTabMode {
    fun isTablet(): Boolean = DeviceUtil.checkTablet()
}
