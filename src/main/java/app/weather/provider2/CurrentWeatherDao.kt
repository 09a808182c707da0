/*
 * Looks up one current-weather record by its key through a ContentResolver and turns the first
 * matching cursor row into a CurrentWeather. queryCurrentWeather builds the URI, filters on
 * COL_WEATHER_KEY and sorts by COL_WEATHER_ORDER. It then hands only the first row to
 * readCurrentWeather, which reads each column by name with the getters imported from
 * app.weather.provider. The class holds no state besides its two constructor values. A null
 * cursor, an empty result or any error while reading all give null instead of an exception.
 */
package app.weather.provider2

import android.content.ContentResolver
import android.database.Cursor
import android.util.Log
import app.repository.UriBuilder
import model.CurrentWeather
import app.weather.provider.ContentUriBuilder
import app.weather.provider.getDouble
import app.weather.provider.getFloat
import app.weather.provider.getInt
import app.weather.provider.getLong
import app.weather.provider.getString

/**
 * Both collaborators are fixed at construction, and each call to queryCurrentWeather opens and
 * closes its own cursor.
 */
class CurrentWeatherDao(
    private val contentUri: ContentUriBuilder,
    private val cr: ContentResolver
) {

    /**
     * Reads whatever row the cursor is on and never moves it, so the caller must position the
     * cursor first. Integer columns pass a second value to getInt: -1 for
     * COL_WEATHER_EXPANSION_ICON_NUM and 0 for the others. Times are read as Long, temperatures as
     * Float and the rain, snow, hail and precipitation amounts as Double. Latitude and longitude
     * are read as String.
     */
    private fun readCurrentWeather(cursor: Cursor): CurrentWeather {
        return CurrentWeather(
                key = cursor.getString("COL_WEATHER_KEY"),
                convertedIconNum = cursor.getInt("COL_WEATHER_CONVERTED_ICON_NUM", 0),
                expansionIconNum = cursor.getInt("COL_WEATHER_EXPANSION_ICON_NUM", -1),
                time = cursor.getLong("COL_WEATHER_TIME"),
                currentTemp = cursor.getFloat("COL_WEATHER_CURRENT_TEMP"),
                weatherText = cursor.getString("COL_WEATHER_WEATHER_TEXT"),
                name = cursor.getString("COL_WEATHER_NAME"),
                nameEng = cursor.getString("COL_WEATHER_NAME_ENG"),
                aqiIndex = cursor.getInt("COL_WEATHER_AQI_INDEX", 0),
                state = cursor.getString("COL_WEATHER_STATE"),
                stateEng = cursor.getString("COL_WEATHER_STATE_ENG"),
                country = cursor.getString("COL_WEATHER_COUNTRY"),
                countryEng = cursor.getString("COL_WEATHER_COUNTRY_ENG"),
                countryCode = cursor.getString("COL_WEATHER_COUNTRY_CODE"),
                postalCode = cursor.getString("COL_WEATHER_POSTAL_CODE"),
                location = cursor.getString("COL_WEATHER_LOCATION"),
                latitude = cursor.getString("COL_WEATHER_LATITUDE"),
                longitude = cursor.getString("COL_WEATHER_LONGITUDE"),
                themeCode = cursor.getString("COL_WEATHER_THEME_CODE"),
                timezone = cursor.getString("COL_WEATHER_TIMEZONE"),
                isDaylightSaving = cursor.getInt("COL_WEATHER_IS_DAYLIGHT_SAVING", 0),
                updateTime = cursor.getLong("COL_WEATHER_UPDATE_TIME"),
                sunriseTime = cursor.getLong("COL_WEATHER_SUNRISE_TIME"),
                sunsetTime = cursor.getLong("COL_WEATHER_SUNSET_TIME"),
                moonriseTime = cursor.getLong("COL_WEATHER_MOONRISE_TIME"),
                moonsetTime = cursor.getLong("COL_WEATHER_MOONSET_TIME"),
                isDayOrNight = cursor.getInt("COL_WEATHER_IS_DAY_OR_NIGHT", 0),
                feelsLikeTemp = cursor.getFloat("COL_WEATHER_FEELSLIKE_TEMP"),
                highTemp = cursor.getFloat("COL_WEATHER_HIGH_TEMP"),
                lowTemp = cursor.getFloat("COL_WEATHER_LOW_TEMP"),
                yesterdayHighTemp = cursor.getFloat("COL_WEATHER_YESTERDAY_HIGH_TEMP"),
                yesterdayLowTemp = cursor.getFloat("COL_WEATHER_YESTERDAY_LOW_TEMP"),
                iconNum = cursor.getInt("COL_WEATHER_ICON_NUM", 0),
                forecastText = cursor.getString("COL_WEATHER_FORECAST_TEXT"),
                dayRainProbability = cursor.getInt("COL_WEATHER_DAY_RAIN_PROBABILITY", 0),
                daySnowProbability = cursor.getInt("COL_WEATHER_DAY_SNOW_PROBABILITY", 0),
                dayHailProbability = cursor.getInt("COL_WEATHER_DAY_HAIL_PROBABILITY", 0),
                dayPrecipitationProbability = cursor.getInt("COL_WEATHER_DAY_PRECIPITATION_PROBABILITY", 0),
                dayRainAmount = cursor.getDouble("COL_WEATHER_DAY_RAIN_AMOUNT"),
                daySnowAmount = cursor.getDouble("COL_WEATHER_DAY_SNOW_AMOUNT"),
                dayHailAmount = cursor.getDouble("COL_WEATHER_DAY_HAIL_AMOUNT"),
                dayPrecipitationAmount = cursor.getDouble("COL_WEATHER_DAY_PRECIPITATION_AMOUNT"),
                nightRainProbability = cursor.getInt("COL_WEATHER_NIGHT_RAIN_PROBABILITY", 0),
                nightSnowProbability = cursor.getInt("COL_WEATHER_NIGHT_SNOW_PROBABILITY", 0),
                nightHailProbability = cursor.getInt("COL_WEATHER_NIGHT_HAIL_PROBABILITY", 0),
                nightPrecipitationProbability = cursor.getInt("COL_WEATHER_NIGHT_PRECIPITATION_PROBABILITY", 0),
                nightRainAmount = cursor.getDouble("COL_WEATHER_NIGHT_RAIN_AMOUNT"),
                nightSnowAmount = cursor.getDouble("COL_WEATHER_NIGHT_SNOW_AMOUNT"),
                nightHailAmount = cursor.getDouble("COL_WEATHER_NIGHT_HAIL_AMOUNT"),
                nightPrecipitationAmount = cursor.getDouble("COL_WEATHER_NIGHT_PRECIPITATION_AMOUNT"),
                url = cursor.getString("COL_WEATHER_URL"),
                order = cursor.getInt("COL_WEATHER_ORDER", 0),
                hasIndex = cursor.getString("COL_WEATHER_HAS_INDEX"),
                privacy = cursor.getString("COL_WEATHER_PRIVACY"),
                broadcast = cursor.getString("COL_WEATHER_BROADCAST"),
                tenMin = cursor.getString("COL_WEATHER_10MIN"),
                providerName = cursor.getString("COL_WEATHER_PROVIDER_NAME"),
                arcticNightType = cursor.getInt("COL_WEATHER_ARCTIC_NIGHT_TYPE", 0),
                publishTime = cursor.getLong("COL_WEATHER_PUBLISH_TIME"),
                expireTime = cursor.getLong("COL_WEATHER_EXPIRE_TIME"),
                locationUpdateTime = cursor.getLong("COL_WEATHER_LOCATION_UPDATE_TIME"),
                locationShortAddress = cursor.getString("COL_WEATHER_LOCATION_SHORT_ADDRESS"),
                locationLabel = cursor.getString("COL_WEATHER_LOCATION_LABEL"),
                locationLabelType = cursor.getString("COL_WEATHER_LOCATION_LABEL_TYPE")
        )
    }

    fun queryCurrentWeather(key: String): CurrentWeather? {
        // The injected builder, the path name "weatherinfo" and the literal "build(...)" go to
        // UriBuilder.buildUri together to produce the query URI.
        val uri = UriBuilder.buildUri(contentUri, "weatherinfo", "build(...)")
        // The key is wrapped in double quotes inside the selection, so key abc gives
        // COL_WEATHER_KEY="abc". No selection arguments are passed.
        val selection = String.format("COL_WEATHER_KEY=\"%s\"", key)
        var raw: CurrentWeather? = null
        // A null projection asks for all columns. When several rows share the key, the ascending
        // COL_WEATHER_ORDER sort decides which comes first. If query returns null, the use block
        // is skipped and null is returned. use closes the cursor even when reading throws.
        cr.query(uri, null, selection, null, "COL_WEATHER_ORDER ASC")
            ?.use { cursor ->
                try {
                    // For an empty result moveToFirst returns false, and raw stays null.
                    if (cursor.moveToFirst()) {
                        raw = readCurrentWeather(cursor)
                    }
                } catch (ex: Throwable) {
                    // Any Throwable during reading is logged under the tag "Cursor2Forecast" and
                    // swallowed, so to the caller a failure looks the same as no match.
                    Log.e("Cursor2Forecast", ex.localizedMessage)
                }
            }
        return raw
    }
}
