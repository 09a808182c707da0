/*
 * Lazily supplies the ForecastRepository in RepositoryHolder, the same holder
 * RepositoryFallbackProvider fills. Whichever of the two runs first creates the instance that both
 * then return.
 */
package app.weather

import app.di.RepositoryHolder
import app.repository.ForecastRepository

object RepositoryProvider : () -> ForecastRepository {
    override fun invoke(): ForecastRepository {
        if (RepositoryHolder.repository == null) {
            RepositoryHolder.repository = ForecastRepository()
        }
        return RepositoryHolder.repository
            ?: throw UninitializedPropertyAccessException("lateinit property repository has not been initialized")
    }
}
