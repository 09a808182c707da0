/*
 * Passes the caller's Boolean straight to the injected TodayPreferences through setTodayEnabled
 * and returns nothing.
 */
package com.samsung.android.app.spage.news.domain.weather.usecase

import com.samsung.android.app.spage.common.util.usecase.UseCase
import com.samsung.android.app.spage.news.domain.today.repository.TodayPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetWeatherPrefUseCase : UseCase<Boolean, Unit>(), KoinComponent {

    /**
     * Resolved by Koin on first access, so a TodayPreferences binding must be registered before
     * execute runs.
     */
    private val repository: TodayPreferences by inject()

    override fun execute(parameters: Boolean) {
        this.repository.setTodayEnabled(parameters)
    }
}
