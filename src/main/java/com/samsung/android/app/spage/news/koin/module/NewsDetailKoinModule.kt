/*
 * Declares Koin bindings for the news detail feature: one shared data source built from the
 * Android context, two shared repository bindings, use cases created fresh on each request, and
 * two view models. None of the definitions resolve other bindings, so the order they are declared
 * in does not matter.
 */
package com.samsung.android.app.spage.news.koin.module

import androidx.lifecycle.SavedStateHandle
import com.samsung.android.app.spage.news.data.newsdetail.datasource.DataStoreFontLevelDataSource
import com.samsung.android.app.spage.news.data.newsdetail.datasource.NewsDetailDataSource
import com.samsung.android.app.spage.news.data.newsdetail.repository.FontLevelRepositoryImpl
import com.samsung.android.app.spage.news.data.newsdetail.repository.NewsDetailRepositoryImpl
import com.samsung.android.app.spage.news.domain.newsdetail.repository.NewsDetailMarker
import com.samsung.android.app.spage.news.domain.newsdetail.repository.NewsDetailRepository
import com.samsung.android.app.spage.news.domain.newsdetail.usecase.NewsDetailFlowUseCase
import com.samsung.android.app.spage.news.domain.newsdetail.usecase.NewsDetailUpdateUseCase
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailPageViewModel
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object NewsDetailKoinModule {

    val module: Module = module {

        // With single, one instance is kept per Koin container and created lazily on first
        // request; androidContext() fails if the container was started without an Android context.
        single<NewsDetailDataSource> {
            DataStoreFontLevelDataSource(androidContext())
        }

        // This is built without arguments, so it does not receive the data source declared above
        // from this container.
        single<NewsDetailRepository> {
            FontLevelRepositoryImpl()
        }

        single<NewsDetailMarker> {
            NewsDetailRepositoryImpl()
        }

        // With factory, every injection gets a new instance, so callers share no state.
        factory<NewsDetailUpdateUseCase> {
            NewsDetailUpdateUseCase()
        }

        factory<NewsDetailFlowUseCase> {
            NewsDetailFlowUseCase()
        }

        // The saved state handle is supplied by the caller as the first parameter
        viewModel { (handle: SavedStateHandle) ->
            NewsDetailViewModel(handle)
        }

        // Unlike the view model above, this one takes no parameters, so it can be resolved without
        // supplying any.
        viewModel {
            NewsDetailPageViewModel()
        }
    }
}
