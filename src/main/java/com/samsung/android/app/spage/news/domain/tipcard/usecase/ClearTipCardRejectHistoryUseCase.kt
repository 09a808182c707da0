/*
 * Collects every object instance in the sealed TipType hierarchy, flattening the PositiveTipType
 * group into its own members, then passes each one to saveTipCard on the local repository that
 * Koin provides, logging each name first.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class ClearTipCardRejectHistoryUseCase : KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }

    private val repository: TipCardLocalRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get()
    }

    // Direct tip types except the push group, followed by every push tip type.
    fun getTipTypes(): List<TipType> =
        TipType::class.sealedSubclasses.filter {
            // The group class itself is dropped here, and its object members are appended below
            // from its own sealedSubclasses.
            it != TipType.PositiveTipType::class
        }.map {
            // A sealed subclass that is not an object has a null objectInstance, and this cast
            // then throws.
            it.objectInstance as TipType
        } + (TipType.PositiveTipType::class.sealedSubclasses
            .map { it.objectInstance as TipType.PositiveTipType })

    suspend fun clearRejectHistory() {
        getTipTypes().forEach {
            logger.d("clear ${it.name}")
            repository.saveTipCard(it)
        }
    }

    private fun createLogger() = DebugLog().apply { setTag("ClearTipCardRejectHistory") }
}
