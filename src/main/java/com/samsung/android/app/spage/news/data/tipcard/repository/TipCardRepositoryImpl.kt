/*
 * Exposes two per-tip values from the data source as flows.
 */
package com.samsung.android.app.spage.news.data.tipcard.repository

import com.samsung.android.app.spage.news.data.tipcard.datasource.TipCardDataSource
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class TipCardRepositoryImpl : TipCardRepository, KoinComponent {
    private val dataSource: TipCardDataSource by inject()

    /**
     * flowOf holds a value read once, when this method is called, and then completes, so later
     * data-source changes never reach collectors; the method below works the same way.
     */
    override fun observeVisible(tipType: TipType): Flow<Int> =
        flowOf(dataSource.getTipCount(tipType))

    override fun observeDismissed(tipType: TipType): Flow<Int> =
        flowOf(dataSource.getTipPriority(tipType))
}
