package com.samsung.android.app.spage.news.domain.push_activation.repository

import kotlinx.coroutines.flow.Flow

interface PushActivationRepository {
    /**
     * setActivation and updateActivation both take one flag and suspend.
     */
    suspend fun setActivation(value: Boolean)

    suspend fun updateActivation(value: Boolean)

    fun observeActivation(): Flow<Boolean>

    fun observeStatus(): Flow<Boolean>
}
