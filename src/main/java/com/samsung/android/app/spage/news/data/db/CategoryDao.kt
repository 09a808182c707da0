package com.samsung.android.app.spage.news.data.db

import com.samsung.android.app.spage.news.domain.category.entity.NewsCategoryEntity
import kotlinx.coroutines.flow.Flow

/**
 * The suspend functions must run inside a coroutine. The observe methods return Flows instead.
 */
interface CategoryDao {
    fun observeByKey(key: String): Flow<List<NewsCategoryEntity>>

    fun observeByName(name: String): Flow<List<NewsCategoryEntity>>

    fun observeByLanguage(language: String): Flow<Int>

    fun observeByRegion(region: String): Flow<List<NewsCategoryEntity>>

    suspend fun deleteByName(name: String): Int

    suspend fun deleteByLanguage(language: String): Int

    suspend fun updateName(fromName: String, toName: String): NewsCategoryEntity?

    suspend fun insertAll(vararg entities: NewsCategoryEntity): List<Long>

    suspend fun updateAll(vararg entities: NewsCategoryEntity): Int

    suspend fun deleteAll(vararg entities: NewsCategoryEntity): Int
}
