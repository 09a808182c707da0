package com.samsung.android.app.spage.news.data.tipcard.repository

import com.samsung.android.app.spage.news.data.tipcard.datasource.TipCardDataSource
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.G
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class TipCardRepositoryImpl : TipCardRepository, KoinComponent {
    /**
     * Resolved from Koin on first access, not when the repository is constructed.
     */
    private val dataSource: TipCardDataSource by inject()

    /**
     * Visibility comes from the tip count stream and dismissal from the priority stream.
     */
    override fun observeVisible(tipType: TipType): Flow<Boolean> =
        dataSource.getTipCount(tipType).G()

    override fun observeDismissed(tipType: TipType): Flow<Boolean> =
        dataSource.getTipPriority(tipType).G()
}
