package com.samsung.android.app.spage.news.ui.ad

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.Flow

/**
 * Ad source that can check, fetch or stream an item for one request.
 */
interface AdDataSource : AdHost {
    fun canShowAd(adRequestInfo: AdRequestInfo): Boolean

    fun getAdItem(adRequestInfo: AdRequestInfo): Result<*>

    fun observeAd(adRequestInfo: AdRequestInfo): Flow<Result<*>>
}
