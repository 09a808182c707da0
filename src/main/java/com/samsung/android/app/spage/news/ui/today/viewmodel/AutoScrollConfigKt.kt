/*
 * Builds an AutoScrollConfig from a nullable NewsSection, falling back to all defaults when it is
 * null, and scales the time by 1000.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.NewsSection

fun NewsSection?.toAutoScrollConfig(): AutoScrollConfig {
    return this
        ?.run {
            AutoScrollConfig(autoScrollTime = this.autoScrollTime)
        }
        ?: AutoScrollConfig()
}

fun AutoScrollConfig.autoScrollTimeToMillis(): Long {
    // The Long literal keeps the product in Long arithmetic; the default 6 gives 6000.
    return 1_000L * this.autoScrollTime
}
