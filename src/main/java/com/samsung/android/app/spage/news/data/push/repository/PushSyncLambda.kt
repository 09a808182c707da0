/*
 * Defers repository.pushSync() until invoked and returns its Result unchanged.
 */
package com.samsung.android.app.spage.news.data.push.repository

class PushSyncLambda(private val repository: PushRepositoryImpl) : suspend () -> Result<Any?> {
    override suspend operator fun invoke(): Result<Any?> = repository.pushSync()
}
