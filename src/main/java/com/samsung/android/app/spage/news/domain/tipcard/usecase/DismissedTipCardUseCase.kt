/*
 * Turns the repository's stream of the last dismissed tip type into a Boolean stream for one given
 * type, logging each value.
 */
package com.samsung.android.app.spage.news.domain.tipcard.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.domain.tipcard.repository.TipCardLocalRepository
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class DismissedTipCardUseCase : KoinComponent {
    private val logger: DebugLog by lazy { createLogger() }

    private val repository: TipCardLocalRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        getKoin().get()
    }


    fun observeDismissedTip(type: TipType) = repository.observeCount().map {
        logger.i("type[${type.name}] : last dismissed Type[${it?.name}]")
        // True whenever the stored type differs from the given one, including when none is stored
        // (null); for example, given LocalNewsTipType, a stored LocalNewsTipType yields false.
        it != type
    }

    private fun createLogger() = DebugLog().apply { setTag("DismissedTipCardUseCase") }
}
