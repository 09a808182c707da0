/*
 * Koin definition function that returns a new NewsServiceImpl with no checks; NewsRepositoryModule
 * uses it for the NewsService single.
 */
package com.samsung.android.app.spage.ui.news

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object NewsSettingsFactory : Function2<Scope, DefinitionParameters, NewsServiceImpl> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): NewsServiceImpl {
        return NewsServiceImpl()
    }
}
