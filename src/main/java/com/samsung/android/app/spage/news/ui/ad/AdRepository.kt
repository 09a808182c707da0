package com.samsung.android.app.spage.news.ui.ad

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.Flow

/**
 * Loads an ad item once, or streams its state, for one request.
 */
interface AdRepository : AdHost {
    fun loadAdItem(adRequestInfo: AdRequestInfo): Result<*>

    fun observeState(adRequestInfo: AdRequestInfo): Flow<Result<*>>
}
