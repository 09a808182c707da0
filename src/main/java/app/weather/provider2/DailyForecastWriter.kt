/*
 * Stores a city's daily forecasts by inserting one provider row per forecast in a single batch
 * call. saveDaily maps each non-null DailyForecast into a ContentValues tagged with the given
 * weather key and queues an insert for it. It then applies the whole list against the authority of
 * the daily table URI. Nothing is returned, so callers cannot tell whether the write succeeded.
 */
package app.weather.provider2

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.util.Log
import app.repository.UriBuilder
import model.DailyForecast
import app.weather.provider.ContentUriBuilder

class DailyForecastWriter(val contentUri: ContentUriBuilder, val cr: ContentResolver) {

    fun saveDaily(key: String, dailyForecasts: List<DailyForecast?>)
    {
        val operationList = ArrayList<ContentProviderOperation>()
        val uri = UriBuilder.buildUri(contentUri, "weatherinfo_daily")
        for (dailyForecast in dailyForecasts) {
            // Null entries are skipped, so two nulls among five forecasts produce three inserts.
            if (dailyForecast == null) continue
            val values = ContentValues()
            // Every row carries the same key in COL_WEATHER_KEY, the column the readers here
            // filter on.
            values.put("COL_WEATHER_KEY", key)
            values.put("COL_DAILY_TIME", dailyForecast.time)
            values.put("COL_DAILY_HIGH_TEMP", dailyForecast.highTemp)
            values.put("COL_DAILY_LOW_TEMP", dailyForecast.lowTemp)
            values.put("COL_DAILY_CURRENT_TEMP", dailyForecast.currentTemp)
            values.put("COL_DAILY_ICON_NUM", dailyForecast.iconNum)
            values.put("COL_DAILY_CONVERTED_ICON_NUM", dailyForecast.convertedIconNum)
            values.put("COL_DAILY_ICON_DAY_NUM", dailyForecast.iconDayNum)
            values.put("COL_DAILY_CONVERTED_ICON_DAY_NUM", dailyForecast.convertedIconDayNum)
            values.put("COL_DAILY_ICON_NIGHT_NUM", dailyForecast.iconNightNum)
            values.put("COL_DAILY_CONVERTED_ICON_NIGHT_NUM", dailyForecast.convertedIconNightNum)
            values.put("COL_DAILY_PROBABILITY", dailyForecast.probability)
            values.put("COL_DAILY_PROBABILITY_NIGHT", dailyForecast.probabilityNight)
            values.put("COL_DAILY_WEATHER_TEXT", dailyForecast.weatherText)
            values.put("COL_DAILY_WEATHER_TEXT_NIGHT", dailyForecast.weatherTextNight)
            values.put("COL_DAILY_NARRATIVE_TEXT", dailyForecast.narrativeText)
            values.put("COL_DAILY_NARRATIVE_TEXT_NIGHT", dailyForecast.narrativeTextNight)
            values.put("COL_DAILY_PM10", dailyForecast.pm10)
            values.put("COL_DAILY_PM10LEVEL", dailyForecast.pm10Level)
            values.put("COL_DAILY_PM25", dailyForecast.pm25)
            values.put("COL_DAILY_PM25LEVEL", dailyForecast.pm25Level)
            values.put("COL_DAILY_URL", dailyForecast.url)
            // Rows are only inserted; nothing here removes rows already stored for this key.
            operationList.add(ContentProviderOperation.newInsert(uri).withValues(values).build())
        }
        try {
            // This runs even when the list is empty. A missing authority throws inside the try, so
            // it is logged the same way as a batch failure.
            cr.applyBatch(uri.authority!!, operationList)
        } catch (e: Throwable) {
            Log.e("DailyToCV", e.localizedMessage)
        }
    }
}
