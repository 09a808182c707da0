/*
 * Registers the app-rating dependencies with Koin and hands them out as one module. A single
 * preferences DataStore, under the "appRating" qualifier, feeds the local data source. The remote
 * data source receives the Android Context. The repository is bound as a singleton to its
 * interface, and the use cases and view model are declared alongside.
 */
package com.samsung.android.app.spage.news.koin.module

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.samsung.android.app.spage.news.data.apprating.datasource.AppRatingLocalDataSource
import com.samsung.android.app.spage.news.data.apprating.datasource.GalaxyStoreRemoteDataSource
import com.samsung.android.app.spage.news.data.apprating.repository.AppRatingRepositoryImpl2
import com.samsung.android.app.spage.news.domain.apprating.repository.AppRatingRepository
import com.samsung.android.app.spage.news.domain.apprating.usecase.AppRatingComponent
import com.samsung.android.app.spage.news.domain.apprating.usecase.AppRatingUseCase
import com.samsung.android.app.spage.news.ui.apprating.AppRatingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import java.io.File

private val appRatingModule = module {
    // Only one DataStore may be active per file in a process, so this stays a single. Its
    // qualifier must match the lookup in provideRatingDataSource.
    single(qualifier = named("appRating")) { providePreferenceDataStore(this, it) }

    single { provideRatingDataSource(this, it) }

    single { provideContextDataSource(this, it) }

    single<AppRatingRepository> { provideRepository(this, it) }

    // A factory builds a fresh instance on every injection, unlike the singles above.
    factory { provideRatingUseCase(this, it) }

    factory { provideAppRatingUseCase(this, it) }

    declareViewModel(this)
}

private fun providePreferenceDataStore(
    scope: Scope,
    params: ParametersHolder
): DataStore<Preferences> {
    // DataStore calls produceFile lazily on first access, so androidContext must already be
    // registered by then.
    return PreferenceDataStoreFactory.create(
        produceFile = { provideDataStoreFile(scope) }
    )
}

private fun provideDataStoreFile(scope: Scope): File {
    // The library places this under the app's files directory, for example
    // datastore/appRating.preferences_pb.
    return scope.androidContext().preferencesDataStoreFile("appRating")
}

private fun provideRatingDataSource(scope: Scope, params: ParametersHolder) =
    AppRatingLocalDataSource(scope.get(named("appRating")))

private fun provideContextDataSource(scope: Scope, params: ParametersHolder) =
    GalaxyStoreRemoteDataSource(scope.get<Context>())

private fun provideRepository(scope: Scope, params: ParametersHolder): AppRatingRepository =
    AppRatingRepositoryImpl2()

private fun provideRatingUseCase(scope: Scope, params: ParametersHolder) = AppRatingComponent()

private fun provideAppRatingUseCase(scope: Scope, params: ParametersHolder) =
    AppRatingUseCase()

private fun declareViewModel(moduleBuilder: Module) {
    with(moduleBuilder) {
        viewModel {
            AppRatingViewModel()
        }
    }
}

/**
 * The module is built on the first getLazyModule call, and every later call returns that same
 * instance.
 */
private val lazyModule = lazy { appRatingModule }

fun getLazyModule(): Module = lazyModule.value
