/*
 * Extension functions that give PageType short call sites for the mappings. Each one delegates to
 * MapperRegistry, so repeated calls for the same page type reuse the cached value.
 */
package com.samsung.android.app.spage.news.ui.template.mapper

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.data.NavigationSource
import com.samsung.android.app.spage.news.ui.common.model.PageType

/**
 * Public, unlike the internal location and analytics-page helpers. Returns null for page types
 * that have no navigation source.
 */
fun PageType.toDataPageType(): NavigationSource? {
    return MapperRegistry.resolveDataPageType(this)
}

internal fun PageType.toLocation(): AnalyticsScreen4 {
    return MapperRegistry.resolveLocation(this)
}

internal fun PageType.toAnalyticsPage(): AnalyticsScreen3 {
    return MapperRegistry.resolveAnalyticsPage(this)
}

fun PageType.toPageName(): String {
    return MapperRegistry.resolvePageName(this)
}
