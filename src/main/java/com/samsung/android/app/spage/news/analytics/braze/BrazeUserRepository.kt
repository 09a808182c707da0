package com.samsung.android.app.spage.news.analytics.braze

/**
 * The Braze user calls of its REST API.
 */
interface BrazeUserRepository {
    suspend fun upsertUserAttribute(
        externalId: String,
        subscriptionGroupId: String,
        status: Boolean,
    ): Boolean

    suspend fun findUserAttribute(externalId: String): Boolean

    suspend fun syncUserProfile(
        externalId: String,
        email: String,
        firstName: String,
        lastName: String,
    ): Boolean
}
