package com.samsung.android.app.spage.news.domain.gatekeeper.repository

import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.domain.gatekeeper.entity.GateKeeperEvent

/**
 * clear and reset are synchronous, while checkAccess, requestToken and updateAccess suspend.
 */
interface GatekeeperRepository {
    suspend fun checkAccess(token: String): GateKeeperEvent

    fun clear()

    suspend fun requestToken(token: String, requestType: String): LeaveServiceResult

    fun reset()

    suspend fun updateAccess(checked: Boolean, token: String): Boolean
}
