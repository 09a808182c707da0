package app.di

import app.repository.ForecastRepository

/**
 * Holds the one repository of the weather provider's data that the providers of app.weather
 * share; it is created on first use, once Repositories.init has run.
 */
object RepositoryHolder {
    var repository: ForecastRepository? = null

    fun getOrCreate(): ForecastRepository =
        repository ?: ForecastRepository().also { repository = it }
}
