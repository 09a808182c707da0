package com.samsung.android.app.spage.news.common.leave

/**
 * A part of the app that removes its own data when the user leaves the service (see
 * LeaveServiceManager.leaveService).
 */
interface LeaveHandler {
    suspend fun awaitLeave(): LeaveServiceResult
}
