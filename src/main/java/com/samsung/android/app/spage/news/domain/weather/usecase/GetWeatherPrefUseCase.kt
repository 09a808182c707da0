/*
 * Reads one Boolean from the injected TodayPreferences through isTodayOpened, writes it to the
 * info log with the logger's tag and prefix, and returns it unchanged; the Unit parameter carries
 * nothing.
 */
package com.samsung.android.app.spage.news.domain.weather.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.usecase.UseCase
import com.samsung.android.app.spage.news.domain.today.repository.TodayPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetWeatherPrefUseCase : UseCase<Unit, Boolean>(), KoinComponent {

    /**
     * Built lazily, so the tag is set once, on the first execute call that logs.
     */
    private val logger by lazy {
        DebugLog().apply {
            tag = "GetWeatherPrefUseCase"
        }
    }

    private val repository: TodayPreferences by inject()

    override fun execute(parameters: Unit): Boolean {
        val result = this.repository.isTodayOpened()
        Log.i(logger.tag, logger.prefix + LogUtils2.format("result : ${result}", 0))
        return result
    }
}
