/*
 * Implements TodayPreferences by forwarding each read, write, enable and observe call to the
 * TodayFlagSource passed to the constructor, with no state or caching of its own.
 */
package com.samsung.android.app.spage.news.data.today.repository

import com.samsung.android.app.spage.news.data.today.datasource.TodayFlagSource
import com.samsung.android.app.spage.news.domain.today.repository.TodayPreferences
import kotlinx.coroutines.flow.Flow

class TodayPrefRepository(
    private val prefDataSource: TodayFlagSource,
) : TodayPreferences {

    override fun isTodayOpened(): Boolean = prefDataSource.isFlagSet()

    /**
     * The nullable value is handed to the flag source as is, so any meaning of null is decided
     * there.
     */
    override fun setTodayOpened(value: Boolean?) = prefDataSource.setFlag(value)

    override fun setTodayEnabled(enabled: Boolean) = prefDataSource.setFlagValue(enabled)

    override fun observeTodayOpened(): Flow<Boolean> = prefDataSource.observeFlag()
}
