/*
 * When invoked, registers two singletons on the given Koin module: NewsRepository built by
 * NewsRepositoryFactory and NewsService built by NewsSettingsFactory. Each factory runs on first
 * resolution, and that instance is reused after.
 */
package com.samsung.android.app.spage.ui.news

import com.samsung.android.app.spage.ui.news.repository.NewsRepository
import org.koin.core.module.Module

public object NewsRepositoryModule : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        defineServices(module)
    }

    private fun defineServices(module: Module) {
        module.single<NewsRepository>(definition = NewsRepositoryFactory)
        module.single<NewsService>(definition = NewsSettingsFactory)
    }
}
