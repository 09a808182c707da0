/*
 * Sets convertedValue on each temperature in a Weather for the given scale. It walks the current
 * condition, yesterday's max and min, each hourly condition, and each daily day and night
 * condition. Every temperature is replaced by a copy in which only convertedValue changes.
 * Conversion always reads the untouched value, so repeated calls with different scales never
 * compound; the latest scale simply wins.
 */
package app.weather

import com.samsung.android.weather.api.entity.weather.Weather
import weather.index.TemperatureFormatter

object TemperatureConverter {
    /**
     * Mutates the Weather in place and returns nothing; scale is passed unchanged to
     * TemperatureFormatter.convertTemperature, which defines its meaning.
     */
    fun convertTemperatures(weather: Weather, scale: Int) {
        val cond = weather.currentObservation.condition
        cond.temp          = cond.temp.copy(convertedValue = TemperatureFormatter.convertTemperature(cond.temp.value, scale))
        cond.feelsLikeTemp = cond.feelsLikeTemp.copy(convertedValue = TemperatureFormatter.convertTemperature(cond.feelsLikeTemp.value, scale))
        cond.maxTemp       = cond.maxTemp.copy(convertedValue = TemperatureFormatter.convertTemperature(cond.maxTemp.value, scale))
        cond.minTemp       = cond.minTemp.copy(convertedValue = TemperatureFormatter.convertTemperature(cond.minTemp.value, scale))

        // Yesterday's temperatures sit on currentObservation itself, not on its condition, so they
        // are converted separately here.
        weather.currentObservation.yesterdayMaxTemp = weather.currentObservation.yesterdayMaxTemp.copy(convertedValue = TemperatureFormatter.convertTemperature(weather.currentObservation.yesterdayMaxTemp.value, scale))
        weather.currentObservation.yesterdayMinTemp = weather.currentObservation.yesterdayMinTemp.copy(convertedValue = TemperatureFormatter.convertTemperature(weather.currentObservation.yesterdayMinTemp.value, scale))

        weather.hourlyObservations.forEach { hourly ->
            val c = hourly.condition
            // Hourly conditions convert only temp, max and min; no feels-like temperature is
            // touched in hourly entries.
            c.temp    = c.temp.copy(convertedValue = TemperatureFormatter.convertTemperature(c.temp.value, scale))
            c.maxTemp = c.maxTemp.copy(convertedValue = TemperatureFormatter.convertTemperature(c.maxTemp.value, scale))
            c.minTemp = c.minTemp.copy(convertedValue = TemperatureFormatter.convertTemperature(c.minTemp.value, scale))
        }

        weather.dailyObservations.forEach { daily ->
            val day = daily.dayCondition
            // Each daily entry holds a day and a night condition, and both get the same three
            // conversions.
            day.temp    = day.temp.copy(convertedValue = TemperatureFormatter.convertTemperature(day.temp.value, scale))
            day.maxTemp = day.maxTemp.copy(convertedValue = TemperatureFormatter.convertTemperature(day.maxTemp.value, scale))
            day.minTemp = day.minTemp.copy(convertedValue = TemperatureFormatter.convertTemperature(day.minTemp.value, scale))

            val night = daily.nightCondition
            night.temp    = night.temp.copy(convertedValue = TemperatureFormatter.convertTemperature(night.temp.value, scale))
            night.maxTemp = night.maxTemp.copy(convertedValue = TemperatureFormatter.convertTemperature(night.maxTemp.value, scale))
            night.minTemp = night.minTemp.copy(convertedValue = TemperatureFormatter.convertTemperature(night.minTemp.value, scale))
        }
    }
}
