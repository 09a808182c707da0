package com.samsung.android.app.spage.news.domain.briefing.repository

import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification

interface BriefingLoader {
    /**
     * Suspends until the fetch finishes.
     */
    suspend fun fetchBriefing(): Result<NewsNotification>
}
