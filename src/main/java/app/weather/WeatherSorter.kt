/*
 * Sorts city entries in place with CityOrderComparator and then renumbers each entry's weather
 * order to its new position.
 */
package app.weather

import model.CityEntry
import app.repository.ForecastRepository

object WeatherSorter {
    val repositoryLazy: Lazy<ForecastRepository> = lazy(RepositoryFallbackProvider)

    fun sortAndIndex(list: MutableList<CityEntry>) {
        val comparator: (CityEntry, CityEntry) -> Int = CityOrderComparator()
        list.sortWith(comparator)
        var position = 0
        for (entry in list) {
            // An entry without weather is skipped by the safe call but still advances the
            // position. For example, a null weather in the middle leaves a gap.
            entry.weather?.order = position
            position += 1
        }
    }
}
