/*
 * Implements TodayScope as a Koin component whose only member is a lazily injected
 * UserConfiguredContentDataSource held privately.
 */
package com.samsung.android.app.spage.news.data.today.repository

import com.samsung.android.app.spage.news.data.today.datasource.UserConfiguredContentDataSource
import com.samsung.android.app.spage.news.domain.today.repository.TodayScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TodayDataSourceHolder : TodayScope, KoinComponent {
    private val dataSource: UserConfiguredContentDataSource by inject()
}
