package com.samsung.android.app.spage.news.domain.briefing.repository

import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType

interface BriefingScheduler {
    suspend fun cancelSchedule()

    suspend fun loadSchedule()

    /**
     * An omitted flag means enabled.
     */
    suspend fun setScheduleIfNeed(enabled: Boolean = true)

    suspend fun setScheduleIfNeed(
        briefingType: BriefingType,
        enabled: Boolean = true,
    )
}
