/*
 * Returns the holder's content store, throwing IllegalStateException when it has never been set.
 */
package app.weather

import app.api.ContentAccess
import app.di.ContentStoreHolder

object WeatherApiProvider : () -> ContentAccess {
    override fun invoke() = ContentStoreHolder.contentStore
        ?: throw IllegalStateException("the weather api must be init.")
}
