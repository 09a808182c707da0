/*
 * Reads rows from the provider's lifestyle_settings table and passes them as a predicate to
 * LifeStyleFilter.toActivityForecasts for the given weather. The repository is created lazily on
 * first call. Its reader supplies the content resolver and the URI builder. Each row becomes a
 * type and an allowed flag.
 */
package app.weather

import android.util.Log
import app.di.RepositoryHolder
import app.repository.UriBuilder
import app.weather.provider.getInt
import com.samsung.android.weather.api.entity.weather.ActivityForecast
import com.samsung.android.weather.api.entity.weather.Weather

object LifeStyleSettingsLoader {

    private val repositoryLazy = lazy {
        RepositoryHolder.getOrCreate()
    }

    fun getLifeStyleSettings(weather: Weather): ArrayList<ActivityForecast> =
        with(repositoryLazy.value.logger.cursor2LifeStyleSettings) {
            val reader = this

            val settings = ArrayList<LifeStyleSetting>()
            val projection = null
            val selection = null
            val selectArgs = null
            val orderBy = "COL_LIFESTYLE_SETTINGS_TYPE ASC"

            reader.cp.query(
                UriBuilder.buildUri(
                    builder = reader.contentUri,
                    table = "lifestyle_settings",
                    uriString = "build(...)"
                ),
                projection, selection, selectArgs, orderBy
            ).use {
                // A failure partway through the cursor is logged and keeps the rows already read;
                // a null cursor leaves the list empty.
                runCatching {
                    it?.apply {
                        if (moveToFirst()) {
                            while (!isAfterLast) {
                                // Allowed is stored as an integer column in which only 1 counts as
                                // true.
                                settings.add(
                                    LifeStyleSetting(
                                        getInt("COL_LIFESTYLE_SETTINGS_TYPE", 0),
                                        getInt("COL_LIFESTYLE_SETTINGS_ALLOWED", 0) == 1
                                    )
                                )
                                moveToNext()
                            }
                        }
                    }
                }.onFailure {
                    Log.e("Cursor2LifeStyleSettings", it.localizedMessage)
                }
            }
            LifeStyleFilter.toActivityForecasts(weather) {
                // A type passes only when some row has that type and is allowed, so with no rows
                // every check is false.
                settings.any { ls -> ls.type == it.type && ls.allowed }
            }
        }
}
