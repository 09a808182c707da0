/*
 * Returns RepositoryHolder's repository, creating and storing a new ForecastRepository when it is
 * null.
 */
package app.weather

import app.di.RepositoryHolder
import app.repository.ForecastRepository

object RepositoryDefaultProvider : () -> ForecastRepository {
    override fun invoke() = RepositoryHolder.repository
        ?: ForecastRepository().also { RepositoryHolder.repository = it }
}
