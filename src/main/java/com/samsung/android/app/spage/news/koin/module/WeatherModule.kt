/*
 * Builds a Koin module for the weather feature, with data sources and the repository as
 * singletons, use cases as factories, and one view model. Callers reach the module either directly
 * or through a lazy holder, and both paths return the same Module object. The two data sources are
 * created from the Android context or the Application registered on the Koin container. The
 * repository, use cases and view model are constructed with no arguments, so no dependencies are
 * injected into them by this module.
 */
package com.samsung.android.app.spage.news.koin.module

import com.samsung.android.app.spage.news.data.weather.datasource.WeatherDataSourceFactory
import com.samsung.android.app.spage.news.data.weather.datasource.WeatherLocalDataSource
import com.samsung.android.app.spage.news.data.weather.datasource.WeatherLocalDataSourceImpl
import com.samsung.android.app.spage.news.data.weather.datasource.WeatherRemoteDataSource
import com.samsung.android.app.spage.news.data.weather.repository.WeatherRepositoryImpl
import com.samsung.android.app.spage.news.domain.weather.repository.WeatherRepository
import com.samsung.android.app.spage.news.domain.weather.usecase.GetWeatherPrefUseCase
import com.samsung.android.app.spage.news.domain.weather.usecase.SetWeatherPrefUseCase
import com.samsung.android.app.spage.news.domain.weather.usecase.WeatherDataAvailabilityUseCase
import com.samsung.android.app.spage.news.domain.weather.usecase.WeatherDataUseCase
import com.samsung.android.app.spage.news.ui.weather.WeatherViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * The block runs immediately and fills the module with definitions; the instances themselves are
 * created only when each type is resolved.
 */
private val weatherModule = module {
    defineWeatherModule(this)
}

/**
 * The lazy wrapper only hands back the already-built weatherModule, so its first access builds
 * nothing new.
 */
private val lazyWeatherModule = lazy {
    weatherModule
}

/**
 * Returns the same instance as getWeatherModule; value uses lazy's default synchronized mode.
 */
fun getLazyWeatherModule(): Module {
    return lazyWeatherModule.value
}

fun getWeatherModule(): Module {
    return weatherModule
}

/**
 * Registration order creates no ordering dependency, because no definition here resolves another
 * with get.
 */
private fun defineWeatherModule(module: Module){
    module.single<WeatherLocalDataSource> {
        createWeatherLocalDataSource(it)
    }

    module.single<WeatherRemoteDataSource> {
        createWeatherRemoteDataSource(it)
    }

    module.single<WeatherRepository> {
        createWeatherRepository(it)
    }

    // These factory definitions give a new use case object on every request, unlike the singles
    // above.
    module.factory<WeatherDataUseCase> {
        createGetWeatherUseCase(it)
    }
    module.factory<WeatherDataAvailabilityUseCase> {
        createGetCityUseCase(it)
    }
    module.factory<GetWeatherPrefUseCase> {
        createGetLocationUseCase(it)
    }
    module.factory<SetWeatherPrefUseCase> {
        createGetWeatherAlertUseCase(it)
    }

    registerViewModels(module)
}

private fun registerViewModels(module: Module) {
    // A viewModel definition is tied to the ViewModel store owner that requests it, not to the
    // container's lifetime.
    module.viewModel {
        createWeatherViewModel(it)
    }
}

/**
 * WeatherDataSourceFactory decides which implementation to build from the Android context.
 */
private fun Scope.createWeatherLocalDataSource(parametersHolder: ParametersHolder): WeatherLocalDataSource {
    return WeatherDataSourceFactory.createDataSource(androidContext())
}

private fun Scope.createWeatherRemoteDataSource(parametersHolder: ParametersHolder): WeatherRemoteDataSource {
    // androidApplication() requires an Application to be registered on the container, and
    // resolution fails if none is set.
    return WeatherLocalDataSourceImpl(androidApplication())
}

private fun Scope.createWeatherRepository(parametersHolder: ParametersHolder): WeatherRepository {
    return WeatherRepositoryImpl()
}

private fun Scope.createGetWeatherUseCase(parametersHolder: ParametersHolder): WeatherDataUseCase {
    return WeatherDataUseCase()
}

private fun Scope.createGetCityUseCase(parametersHolder: ParametersHolder): WeatherDataAvailabilityUseCase {
    return WeatherDataAvailabilityUseCase()
}

private fun Scope.createGetLocationUseCase(parametersHolder: ParametersHolder): GetWeatherPrefUseCase {
    return GetWeatherPrefUseCase()
}

private fun Scope.createGetWeatherAlertUseCase(parametersHolder: ParametersHolder): SetWeatherPrefUseCase {
    return SetWeatherPrefUseCase()
}

/**
 * A new WeatherViewModel is built with no constructor arguments whenever the viewModel definition
 * needs one.
 */
private fun Scope.createWeatherViewModel(parametersHolder: ParametersHolder): WeatherViewModel {
    return WeatherViewModel()
}
