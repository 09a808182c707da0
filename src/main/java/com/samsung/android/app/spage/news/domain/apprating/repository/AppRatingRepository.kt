package com.samsung.android.app.spage.news.domain.apprating.repository

import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingEvent
import kotlinx.coroutines.flow.Flow

interface AppRatingRepository {
    fun observeEligibility(): Flow<Boolean>

    suspend fun setAppRatingShown(shown: Boolean)

    fun observeRatingResult(): Flow<Boolean>

    fun observeRatingPrompt(): Flow<String>

    fun observeRating(appRatingEvent: AppRatingEvent): Flow<Int>

    suspend fun loadRatingState()

    suspend fun clearRatingData()

    /**
     * A value left out (null) counts the event once more.
     */
    suspend fun onUserEngagementEventHappened(appRatingEvent: AppRatingEvent, value: Int? = null)
}
