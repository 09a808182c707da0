/*
 * Starts loading curation pages by logging the paging flag and then passing the curation type,
 * hashed identifier and flag straight to the injected remote repository.
 */
package com.samsung.android.app.spage.news.domain.today.usecase

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.today.CurationType
import com.samsung.android.app.spage.news.domain.today.repository.TodayRemoteRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsCurationPagingUseCase : KoinComponent {
    private val logger by lazy { DebugLog().apply { setTag("LoadNewsCurationPagingDataUseCase") } }
    private val repository: TodayRemoteRepository by inject()

    /**
     * The return type is whatever observeTodayPage returns, and run only groups the log call with
     * the repository call.
     */
    fun loadPagingData(curationType: CurationType, hashedImei: String, paging: Boolean) = run {
        logger.i { "LoadNewsCurationPagingDataUseCase p:${paging}" }
        repository
            .observeTodayPage(curationType, hashedImei, paging)
    }
}
