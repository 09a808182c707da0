package com.samsung.android.app.spage.news.domain.briefing.repository

import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType

interface BriefingStore {
    /**
     * Suspending save that takes a single BriefingType.
     */
    suspend fun saveBriefing(briefingType: BriefingType): Boolean
}
