package com.samsung.android.app.spage.news.domain.withdraw

import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult

interface WithdrawRepository {
    /**
     * Suspends; takes one string argument and nothing else.
     */
    suspend fun withdraw(deviceId: String): LeaveServiceResult
}
