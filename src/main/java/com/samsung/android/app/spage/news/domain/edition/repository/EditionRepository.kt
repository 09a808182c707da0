package com.samsung.android.app.spage.news.domain.edition.repository

import com.samsung.android.app.spage.news.domain.edition.entity.NewsEdition
import kotlinx.coroutines.flow.Flow

/**
 * Mixes synchronous getters (getEditionId, getString) with suspending loaders. Edition and edition
 * list changes are exposed as flows.
 */
interface EditionRepository {
    suspend fun clearEdition(): String

    suspend fun fetchEdition()

    suspend fun refreshEdition(): List<String>

    fun getEditionId(): String

    fun getString(id: Int): String

    suspend fun loadEditions(): String?

    fun observeEdition(): Flow<List<NewsEdition>>

    fun observeEditionList(): Flow<String>

    suspend fun saveEdition(editionId: String)
}
