/*
 * Single process-wide entry point for page-type mappings. Each resolve function looks up a
 * per-PageType map; on a miss it calls the matching mapper once and stores the result. Mappers and
 * maps are created lazily on first use, and entries are never evicted, so results last for the
 * life of the process.
 */
package com.samsung.android.app.spage.news.ui.template.mapper

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.data.NavigationSource
import com.samsung.android.app.spage.news.ui.common.model.PageType

internal object MapperRegistry {
    private val pageTypeMapper by lazy { PageTypeMapper() }
    /**
     * getOrPut treats a stored null as missing. A page type that maps to null, such as Following,
     * is therefore recomputed on every call rather than served from this map.
     */
    private val pageTypeDataCache by lazy { mutableMapOf<PageType, NavigationSource?>() }

    private val locationMapper by lazy { LocationMapper() }
    private val locationCache by lazy { mutableMapOf<PageType, AnalyticsScreen4>() }

    private val pageNameMapper by lazy { PageNameMapper() }
    private val pageNameCache by lazy { mutableMapOf<PageType, String>() }

    private val sectionMapper by lazy { ItemMapper() }
    private val sectionCache by lazy { mutableMapOf<Any, Any>() }

    private val referrerMapper by lazy { ListMapper() }
    private val referrerCache by lazy { mutableMapOf<Any, Any>() }

    private val analyticsPageMapper by lazy { AnalyticsPageMapper() }
    private val analyticsPageCache by lazy { mutableMapOf<PageType, AnalyticsScreen3>() }

    private val impressionLoggerLazy by lazy { TemplateMapper() }
    private val impressionLoggerCache by lazy { mutableMapOf<Any, Any>() }

    fun resolveDataPageType(page: PageType): NavigationSource? = pageTypeDataCache.getOrPut(page) { pageTypeMapper.toDataPageType(page) }
    fun resolvePageName(page: PageType): String = pageNameCache.getOrPut(page) { pageNameMapper.toPageNameString(page) }
    fun resolveAnalyticsPage(page: PageType): AnalyticsScreen3 = analyticsPageCache.getOrPut(page) { analyticsPageMapper.toAnalyticsPageId(page) }
    fun resolveLocation(page: PageType): AnalyticsScreen4 = locationCache.getOrPut(page) { locationMapper.toAnalyticsLocation(page) }


}
