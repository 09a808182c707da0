/*
 * Holds developer main tab options: test-mode flags, a test tab set, default tab and session time
 * strings.
 */
package com.samsung.android.app.spage.news.domain.developer.model

data class DevMainTabConfig(
    val appIconDialogTestMode: Boolean,
    val tabListTestMode: Boolean,
    val testTabList: Set<*>,
    val defaultTab: String?,
    val sessionStayTime: String?,
    val sessionExpiredTime: String?
)
