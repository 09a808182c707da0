/*
 * Converts a Weather's lifestyle content into ActivityForecast entries, keeping only the items the
 * caller's predicate accepts; alwaysTruePredicate keeps all of them.
 */
package app.weather

import com.samsung.android.weather.api.entity.content.LifeStyleContent
import com.samsung.android.weather.api.entity.weather.ActivityForecast
import com.samsung.android.weather.api.entity.weather.Weather

object LifeStyleFilter {

    val alwaysTruePredicate: (LifeStyleContent) -> Boolean = AlwaysTruePredicate

    /**
     * Keeps the source order; empty content, or content that no item passes, yields an empty
     * ArrayList.
     */
    fun toActivityForecasts(
        weather: Weather,
        predicate: (LifeStyleContent) -> Boolean
    ): ArrayList<ActivityForecast> = weather.lifeStyleContent
        .filter(predicate)
        .map {
            ActivityForecast(
                it.type,
                it.titleText,
                it.descriptionText,
                it.stateText,
                it.url
            )
        }
        .let(::ArrayList)
}
