package com.samsung.android.app.spage.news.domain.push.repository

import com.samsung.android.app.spage.news.domain.push.entity.PushToken
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.listener.PushTokenListener
import kotlinx.coroutines.flow.Flow

interface PushTokenRepository {
    suspend fun addTokenListener(listener: PushTokenListener)

    suspend fun deleteToken(): Result<Unit>

    suspend fun fetchToken(): Result<Unit>

    fun observeToken(): Flow<String>

    suspend fun refreshToken(): PushToken?

    /**
     * Callers that omit force get true.
     */
    suspend fun registerToken(force: Boolean = true): Result<Unit>

    suspend fun saveInfo(type: PushType): Result<Unit>

    suspend fun saveToken(token: PushToken)

    fun observeRegistration(): Flow<String>

    /**
     * Same default as registerToken: an omitted force becomes true.
     */
    suspend fun updateToken(force: Boolean = true): Result<Unit>

    suspend fun unregisterToken(): Result<Unit>

    suspend fun uploadInfo(type: PushType): Result<Unit>
}
