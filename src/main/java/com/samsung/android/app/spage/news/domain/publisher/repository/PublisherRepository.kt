package com.samsung.android.app.spage.news.domain.publisher.repository

import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import com.samsung.android.app.spage.news.domain.common.entity.PublisherCategory2
import com.samsung.android.app.spage.news.domain.publisher.entity.NewsPublisherEntity
import com.samsung.android.app.spage.news.domain.publisher.entity.PublisherData
import kotlinx.coroutines.flow.Flow

interface PublisherRepository {
    suspend fun applyChanges(publisher: PublisherData, enabled: Boolean, category: PublisherCategory2?): Boolean

    /** The disabled publishers' ids, joined. */
    suspend fun clearCache(): String

    /** The followed publishers' ids, joined with [separator]. */
    suspend fun deletePublisher(separator: String): String

    /** Whether the publisher is stored. */
    suspend fun loadArticles(id: String): Boolean

    suspend fun loadPublisher(id: String): NewsPublisherEntity?

    /** The disabled publishers' ids. */
    suspend fun refreshAll(): List<String>

    /** The number of followed publishers. */
    suspend fun refreshFavorites(): Int

    /** The followed publishers' ids. */
    suspend fun resetSubscriptions(): List<String>

    /** Unfollows the publisher. */
    suspend fun savePublisher(id: String, category: PublisherCategory2?): Boolean

    /** Loads the publishers from the server (forced or when the cache is stale); [reason] is logged. */
    suspend fun setSubscribed(forceRefresh: Boolean, reason: String?)

    /** Saves the follow order of the list. */
    suspend fun subscribeAll(list: List<NewsPublisherEntity>): Boolean

    suspend fun syncSubscriptions(favoriteIds: List<String>?, disabledIds: List<String>?)

    /** Whether the publisher is followed. */
    suspend fun unsubscribe(id: String): Boolean

    /** Follows the publisher. */
    suspend fun updateSubscription(id: String, category: PublisherCategory2?): Boolean

    fun observeArticles(id: String): Flow<NewsPublisherEntity?>

    fun observeFavorites(): Flow<List<NewsPublisherEntity>>

    fun observeFollowing(): Flow<FollowingWhatWhere>

    /** The publishers whose names match [nameFilter]. */
    fun observePublisher(nameFilter: String): Flow<List<NewsPublisherEntity>>

    fun observePublishers(): Flow<List<NewsPublisherEntity>>

    /** The number of followed publishers. */
    fun observeFollowedCount(): Flow<Int>

    fun observeSubscribed(): Flow<List<NewsPublisherEntity>>

    /** The disabled publishers. */
    fun observeUnread(): Flow<List<NewsPublisherEntity>>
}
