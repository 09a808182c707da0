/*
 * Koin definition function that returns a new NewsRepositoryImpl on each call. NewsViewModelModule
 * binds it as the NewsRepository single, and the scope and parameters are ignored.
 */
package com.samsung.android.app.spage.ui.news

import com.samsung.android.app.spage.ui.news.repository.NewsRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object NewsViewModelFactory : Function2<Scope, DefinitionParameters, NewsRepositoryImpl> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): NewsRepositoryImpl {
        return NewsRepositoryImpl()
    }
}
