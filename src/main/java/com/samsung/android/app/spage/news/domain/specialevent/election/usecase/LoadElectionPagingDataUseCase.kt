/*
 * Supplies the paged list of election sections. getPagingData logs a debug line and then returns
 * the repository's observeElections flow as it is. The repository comes from Koin on first access,
 * and the logger is built and tagged on its first use.
 */
package com.samsung.android.app.spage.news.domain.specialevent.election.usecase

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.specialevent.election.repository.ElectionRepository
import androidx.paging.PagingData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoadElectionPagingDataUseCase : KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            setTag("LoadElectionPagingDataUseCase")
        }
    }

    private val repository: ElectionRepository by inject()

    fun getPagingData(): Flow<PagingData<SectionItem>> {
        // Runs once per call, before the flow is returned, so it marks each request for a new flow
        // rather than each page loaded later.
        Log.d(logger.tag, logger.prefix + LogUtils2.indent("load pagingData", 0))

        return repository.observeElections()
    }
}
