/*
 * Same lookup as the default provider: the held repository, or a new one stored when it is null.
 */
package app.weather

import app.di.RepositoryHolder
import app.repository.ForecastRepository

object RepositoryLazyProvider : () -> ForecastRepository {
    override fun invoke() = RepositoryHolder.repository
        ?: ForecastRepository().also { RepositoryHolder.repository = it }
}
