/*
 * Koin definition function that returns a new NewsStore on each call, leaving the scope and
 * parameters unused.
 */
package com.samsung.android.app.spage.ui.news

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

public object NewsStoreFactory : Function2<Scope, DefinitionParameters, NewsStore> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): NewsStore {
        return NewsStore()
    }
}
