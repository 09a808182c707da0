/*
 * Defers a call to entitySync for one fixed PushType, returning that call's Result when the
 * suspending function is invoked.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.domain.push.entity.PushType

class PushEntitySyncLambda(private val repository: PushRepositoryImpl, private val pushType: PushType) : suspend () -> Result<Any?> {
    override suspend operator fun invoke(): Result<Any?> = repository.entitySync(pushType)
}
