/*
 * Turns a list of CurrentWeather records into insert operations for the "weatherinfo" table and
 * hands them to the ContentResolver as one batch. Each record becomes one ContentValues row whose
 * column names are written out as string literals, so they must match what the receiving provider
 * expects. The batch is sent to the authority of the URI built by UriBuilder, and any exception
 * from the batch is caught and logged rather than thrown. Only inserts are built, so existing rows
 * are left as they are.
 */
package app.weather.provider2

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.util.Log
import app.repository.UriBuilder
import model.CurrentWeather
import app.weather.provider.ContentUriBuilder

/**
 * Holds the URI builder and resolver for the life of the writer; both are read on each call to
 * writeForecasts.
 */
class ForecastWriter(
    private val contentUri: ContentUriBuilder,
    private val contentResolver: ContentResolver
) {
    /**
     * Builds the batch in list order: an input of three records yields three inserts, and an empty
     * list yields an empty batch that is still applied.
     */
    fun writeForecasts(entities: List<CurrentWeather>) {
        val operations: ArrayList<ContentProviderOperation> = ArrayList<ContentProviderOperation>()
        // The same URI is used for every insert and also supplies the authority that the batch is
        // routed to.
        val uri: Uri = UriBuilder.buildUri(contentUri, "weatherinfo", "build(...)")
        for (new in entities) {
            // A fresh ContentValues per record keeps values from one row out of the next.
            val values = ContentValues()
            // COL_WEATHER_KEY takes the record's own key; HourlyWriter, LifeIndexWriter and
            // LifestyleWriter write their rows under a key with this same column name.
            values.put("COL_WEATHER_KEY", new.key)
            values.put("COL_WEATHER_ORDER", new.order)
            values.put("COL_WEATHER_LOCATION", new.location)
            values.put("COL_WEATHER_NAME", new.name)
            values.put("COL_WEATHER_NAME_ENG", new.nameEng)
            values.put("COL_WEATHER_STATE", new.state)
            values.put("COL_WEATHER_STATE_ENG", new.stateEng)
            values.put("COL_WEATHER_COUNTRY", new.country)
            values.put("COL_WEATHER_COUNTRY_ENG", new.countryEng)
            values.put("COL_WEATHER_COUNTRY_CODE", new.countryCode)
            values.put("COL_WEATHER_POSTAL_CODE", new.postalCode)
            values.put("COL_WEATHER_TIME", new.time)
            values.put("COL_WEATHER_TIMEZONE", new.timezone)
            values.put("COL_WEATHER_IS_DAYLIGHT_SAVING", new.isDaylightSaving)
            values.put("COL_WEATHER_UPDATE_TIME", new.updateTime)
            values.put("COL_WEATHER_SUNRISE_TIME", new.sunriseTime)
            values.put("COL_WEATHER_SUNSET_TIME", new.sunsetTime)
            values.put("COL_WEATHER_MOONRISE_TIME", new.moonriseTime)
            values.put("COL_WEATHER_MOONSET_TIME", new.moonsetTime)
            values.put("COL_WEATHER_IS_DAY_OR_NIGHT", new.isDayOrNight)
            values.put("COL_WEATHER_CURRENT_TEMP", new.currentTemp)
            values.put("COL_WEATHER_HIGH_TEMP", new.highTemp)
            values.put("COL_WEATHER_LOW_TEMP", new.lowTemp)
            values.put("COL_WEATHER_YESTERDAY_HIGH_TEMP", new.yesterdayHighTemp)
            values.put("COL_WEATHER_YESTERDAY_LOW_TEMP", new.yesterdayLowTemp)
            values.put("COL_WEATHER_ICON_NUM", new.iconNum)
            values.put("COL_WEATHER_CONVERTED_ICON_NUM", new.convertedIconNum)
            values.put("COL_WEATHER_WEATHER_TEXT", new.weatherText)
            values.put("COL_WEATHER_FORECAST_TEXT", new.forecastText)
            values.put("COL_WEATHER_AQI_INDEX", new.aqiIndex)
            values.put("COL_WEATHER_URL", new.url)
            values.put("COL_WEATHER_HAS_INDEX", new.hasIndex)
            values.put("COL_WEATHER_BROADCAST", new.broadcast)
            values.put("COL_WEATHER_10MIN", new.tenMin)
            values.put("COL_WEATHER_PROVIDER_NAME", new.providerName)
            values.put("COL_WEATHER_FEELSLIKE_TEMP", new.feelsLikeTemp)
            values.put("COL_WEATHER_DAY_PRECIPITATION_PROBABILITY", new.dayPrecipitationProbability)
            values.put("COL_WEATHER_DAY_HAIL_PROBABILITY", new.dayHailProbability)
            values.put("COL_WEATHER_DAY_RAIN_PROBABILITY", new.dayRainProbability)
            values.put("COL_WEATHER_DAY_SNOW_PROBABILITY", new.daySnowProbability)
            values.put("COL_WEATHER_DAY_PRECIPITATION_AMOUNT", new.dayPrecipitationAmount)
            values.put("COL_WEATHER_DAY_HAIL_AMOUNT", new.dayHailAmount)
            values.put("COL_WEATHER_DAY_RAIN_AMOUNT", new.dayRainAmount)
            values.put("COL_WEATHER_DAY_SNOW_AMOUNT", new.daySnowAmount)
            values.put("COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY", new.nightPrecipitationProbability)
            values.put("COL_WEATHER_NIGHT_HAIL_PROBABILITY", new.nightHailProbability)
            values.put("COL_WEATHER_NIGHT_RAIN_PROBABILITY", new.nightRainProbability)
            values.put("COL_WEATHER_NIGHT_SNOW_PROBABILITY", new.nightSnowProbability)
            values.put("COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT", new.nightPrecipitationAmount)
            values.put("COL_WEATHER_NIGHT_HAIL_AMOUNT", new.nightHailAmount)
            values.put("COL_WEATHER_NIGHT_RAIN_AMOUNT", new.nightRainAmount)
            values.put("COL_WEATHER_NIGHT_SNOW_AMOUNT", new.nightSnowAmount)
            values.put("COL_WEATHER_ARCTIC_NIGHT_TYPE", new.arcticNightType)
            values.put("COL_WEATHER_LOCATION_SHORT_ADDRESS", new.locationShortAddress)
            values.put("COL_WEATHER_LOCATION_LABEL", new.locationLabel)
            values.put("COL_WEATHER_LOCATION_LABEL_TYPE", new.locationLabelType)
            // Operations are only built here; nothing reaches the provider until applyBatch runs
            // after the loop.
            val op = ContentProviderOperation.newInsert(uri)
                .withValues(values)
                .build()
            operations.add(op)
        }
        // runCatching catches any Throwable from the batch, so a failing provider call is logged
        // under the ForecastToCV tag and the method returns normally.
        runCatching {
            // If the URI has no authority the let block is skipped and no batch is applied, with
            // nothing logged.
            uri.authority?.let { contentResolver.applyBatch(it, operations) }
        }.onFailure { Log.e("ForecastToCV", it.localizedMessage) }
    }
}
