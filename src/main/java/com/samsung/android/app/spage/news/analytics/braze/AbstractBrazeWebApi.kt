/*
 * Braze user repository that runs its only network call on the given dispatcher, which defaults to
 * IO. findUserAttribute wraps the external id in ExternalIds, calls deleteUser and executes it,
 * logs the outcome, and maps it to a Boolean. upsertUserAttribute and syncUserProfile return false
 * without making a request.
 */
package com.samsung.android.app.spage.news.analytics.braze

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.newtrofit.ktx.execute
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class AbstractBrazeWebApi(
    private val api: BrazeUserApi,
    protected val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BrazeUserRepository {
    /**
     * Built on first use; its tag and prefix start every log line this class writes.
     */
    private val logger: DebugLog by lazy {
        DebugLog().apply { tag = "BrazeWebApi" }
    }

    /**
     * Returns false for any arguments and makes no request.
     */
    override suspend fun upsertUserAttribute(
        externalId: String,
        subscriptionGroupId: String,
        status: Boolean,
    ): Boolean = false

    /**
     * Requests deletion of the user and returns whether the response was successful;
     * a request that throws yields false.
     */
    override suspend fun findUserAttribute(externalId: String): Boolean {
        // The external id is passed through DebugLog.toLogString before it reaches the log.
        Log.i(logger.tag, logger.prefix + LogUtils2.format("deleteUser " + DebugLog.toLogString(externalId), 0))
        return withContext(ioDispatcher) {
            // Any exception thrown while building or executing the call becomes a failure, so the
            // caller gets false instead of an exception.
            runCatching {
                val response = api.deleteUser(ExternalIds(listOf(externalId))).execute()
                Log.i(logger.tag, logger.prefix + LogUtils2.format("deleteUser : " + response.isSuccessful, 0))
                // An unsuccessful response also returns false, but it is logged at info level and
                // does not reach onFailure.
                response.isSuccessful
            }.onFailure {
                Log.e(logger.tag, logger.prefix + LogUtils2.format("Failed to deleteUser : " + it.message, 0))
            }.getOrDefault(false)
        }
    }

    /**
     * Returns false for any arguments and makes no request.
     */
    override suspend fun syncUserProfile(
        externalId: String,
        email: String,
        firstName: String,
        lastName: String,
    ): Boolean = false
}
