/*
 * Koin definition function that picks the NewsService implementation on each call: NewsServiceImpl
 * while AgeRatingResources reports it is enabled, otherwise MockNewsService. The scope and
 * parameters are ignored.
 */
package com.samsung.android.app.spage.ui.news

import com.samsung.android.app.spage.util.AgeRatingResources
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

public object NewsServiceFactory : Function2<Scope, DefinitionParameters, NewsService> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): NewsService {
        // Real service when enabled, otherwise the mock one
        return if (AgeRatingResources.isEnabled()) NewsServiceImpl() else MockNewsService()
    }
}
