/*
 * Supplies the shared ForecastRepository from RepositoryHolder.getOrCreate each time it is
 * invoked.
 */
package app.weather

import app.di.RepositoryHolder
import app.repository.ForecastRepository

object WeatherRepositoryHolder : () -> ForecastRepository {
    override fun invoke(): ForecastRepository = RepositoryHolder.getOrCreate()
}
