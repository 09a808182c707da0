/*
 * Supplies the ForecastRepository kept in RepositoryHolder. The first call with an empty holder
 * creates and stores an instance, and later calls return that same instance.
 */
package app.weather

import app.di.RepositoryHolder
import app.repository.ForecastRepository

object RepositoryFallbackProvider : () -> ForecastRepository {
    override fun invoke(): ForecastRepository {
        if (RepositoryHolder.repository == null) {
            RepositoryHolder.repository = ForecastRepository()
        }
        return RepositoryHolder.repository
            ?: throw UninitializedPropertyAccessException("lateinit property repository has not been initialized")
    }
}
