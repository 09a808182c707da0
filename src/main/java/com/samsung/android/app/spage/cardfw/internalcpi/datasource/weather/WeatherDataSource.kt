package com.samsung.android.app.spage.cardfw.internalcpi.datasource.weather

import com.samsung.android.app.spage.news.common.executor.CommonExecutor
import com.samsung.android.app.spage.news.data.weather.datasource.WeatherLocalDataSource
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent
import java.net.HttpURLConnection
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The weather card's source: on request it reads the weather of the place chosen in the weather
 * app again (the app's own data, in the device's language) and tells its listeners the result:
 * 200, or 204 where the weather app has none.
 */
class WeatherDataSource private constructor() {
    fun interface Listener {
        fun onWeatherDataUpdated2(resultCode: Int)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun requestUpdate() {
        CommonExecutor.execute {
            val source = KoinJavaComponent.get<WeatherLocalDataSource>(WeatherLocalDataSource::class.java)
            val data = runBlocking { source.saveWeather(source.fetchWeather()) }
            val resultCode = if (data != null) HttpURLConnection.HTTP_OK else HttpURLConnection.HTTP_NO_CONTENT
            listeners.forEach { it.onWeatherDataUpdated2(resultCode) }
        }
    }

    companion object {
        private val instance = WeatherDataSource()

        @JvmStatic
        fun getInstance(): WeatherDataSource = instance
    }
}
