/*
 * Backs the local tip-card repository with an injected data source and clock. Most calls forward
 * to the data source, while others adjust a stored per-tip count and timestamp. An in-memory state
 * flow carries the last tip type announced as changed.
 */
package com.samsung.android.app.spage.news.data.tipcard.repository

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.data.tipcard.datasource.TipCardDataSource
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TipCardLocalRepositoryImpl : TipCardLocalRepository, KoinComponent {
    private val systemRepository by inject<SystemRepository2>()

    private val dataSource: TipCardDataSource by inject()

    /**
     * Starts at null; a StateFlow skips an emit equal to its current value, so repeated updates
     * for the same type reach collectors only once.
     */
    private val changes = MutableStateFlow<TipType?>(null)

    override fun observeVisible(tipType: TipType): Flow<Long> =
        dataSource.observeTip(tipType)

    override fun observeDismissed(tipType: TipType): Flow<Int> =
        dataSource.observeTipVisibility(tipType)

    override fun observeAll(): Flow<TipType?> =
        dataSource.observeAllTips()

    override fun observeCount(): Flow<TipType?> {
        return changes
    }

    override suspend fun insertTipCard(tipType: TipType) {
        dataSource.deleteTip(tipType)
    }

    override suspend fun deleteTipCard(tipType: TipType) {
        // Takes only the first value of the flow and writes it back incremented, so a stored 2
        // becomes 3.
        val current = observeDismissed(tipType).first()
        dataSource.setTipStatus(tipType, current + 1)
    }

    override suspend fun saveTipCard(tipType: TipType) {
        dataSource.setTipStatus(tipType, 0)
        dataSource.updateTipTimestamp(tipType, 0)
    }

    /**
     * The timestamp comes from the injected system repository, so tests can supply their own
     * clock.
     */
    override suspend fun removeTipCard(tipType: TipType) {
        dataSource.updateTipTimestamp(tipType, systemRepository.currentTimeMillis())
    }

    override suspend fun updateTipCard(tipType: TipType) {
        changes.emit(tipType)
    }

    override suspend fun clearTipCards() {
        changes.emit(null)
    }
}
