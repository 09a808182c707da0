/*
 * Koin definition function that returns a new NewsRepositoryImpl on each call. The scope and
 * parameters are unused, and NewsRepositoryModule registers it as a single.
 */
package com.samsung.android.app.spage.ui.news

import com.samsung.android.app.spage.ui.news.repository.NewsRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object NewsRepositoryFactory : Function2<Scope, DefinitionParameters, NewsRepositoryImpl> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): NewsRepositoryImpl {
        return NewsRepositoryImpl()
    }
}
