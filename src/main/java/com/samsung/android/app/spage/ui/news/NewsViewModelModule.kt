/*
 * When invoked, registers the NewsRepository single built by NewsViewModelFactory and the
 * NewsService single built by NewsStoreFactory on the given Koin module. Both are built on first
 * resolution and reused after.
 */
package com.samsung.android.app.spage.ui.news

import com.samsung.android.app.spage.ui.news.repository.NewsRepository
import org.koin.core.module.Module

public object NewsViewModelModule : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        defineViewModels(module)
    }

    private fun defineViewModels(module: Module) {
        module.single<NewsRepository>(definition = NewsViewModelFactory)
        module.single<NewsService>(definition = NewsStoreFactory)
    }
}
