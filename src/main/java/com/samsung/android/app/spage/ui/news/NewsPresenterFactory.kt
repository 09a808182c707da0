/*
 * Koin definition function that returns a new NewsPresenter on each call, ignoring the scope and
 * parameters.
 */
package com.samsung.android.app.spage.ui.news

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object NewsPresenterFactory : Function2<Scope, DefinitionParameters, NewsPresenter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): NewsPresenter {
        return NewsPresenter()
    }
}
