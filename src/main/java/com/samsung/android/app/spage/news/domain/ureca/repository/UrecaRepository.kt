package com.samsung.android.app.spage.news.domain.ureca.repository

import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult

interface UrecaRepository {
    suspend fun fetchUrecaStatus(): LeaveServiceResult
}
