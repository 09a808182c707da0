/*
 * Keeps the weather forecast on/off flag as a boolean in the pref_news preferences and mirrors it
 * as an int status in the default preferences. Reads and observations of the boolean fall back to
 * true when it is unset. setFlagValue writes the boolean and then calls setFlag, so both files
 * change together, while setFlag on its own updates only the status.
 */
package com.samsung.android.app.spage.news.data.today.datasource

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import com.samsung.android.app.spage.common.util.PreferenceReader
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.analytics.sa.SettingStatus
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.common.context.getPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class WeatherForecastPrefDataSource(
    private val context: Context,
    private val defaultPref: SharedPreferences =
        context.getDefaultPreferences(),
    private val newsPref: SharedPreferences = context.getPreferences(PREF_NEWS_FILE_NAME),
) : TodayFlagSource {

    private val log by lazy {
        DebugLog().apply { setTag("NewsPrefDataSource") }
    }

    /**
     * The result is cast to Boolean, so this key must only ever hold a boolean.
     */
    override fun isFlagSet(): Boolean = PreferenceReader.readPreference(
        newsPref,
        PREF_KEY_WEATHER_FORECAST,
        true
    ) as Boolean

    override fun setFlag(flag: Boolean?) {
        // A missing flag is stored as NO_WIDGET
        val value = when (flag) {
            true -> SettingStatus.ON.value
            false -> SettingStatus.OFF.value
            null -> SettingStatus.NO_WIDGET.value
        }
        // With commit = false, edit uses apply, so the write finishes asynchronously and the log
        // below may run before it reaches disk.
        defaultPref.edit(commit = false) { putInt(CONFIG_STATUS, value) }
        Log.d(
            log.getTag(),
            log.getPrefix() + LogUtils2.format("updateWeatherForecastSettingStatus >> $value", 0)
        )
    }

    override fun setFlagValue(value: Boolean) {
        newsPref
            .edit(commit = false) { putBoolean(PREF_KEY_WEATHER_FORECAST, value) }
        // Runs after the boolean write so that the status in the default preferences matches the
        // new value.
        setFlag(value)
    }

    /**
     * Each emitted value is cast to Boolean the same way as in isFlagSet.
     */
    override fun observeFlag(): Flow<Boolean> = PreferenceReader
        .observePreference(newsPref, PREF_KEY_WEATHER_FORECAST, true).map { it as Boolean }


    companion object {
        private const val PREF_NEWS_FILE_NAME = "pref_news"
        private const val PREF_KEY_WEATHER_FORECAST = "key_weather_forecast"
        private const val CONFIG_STATUS = "1121"
    }
}
