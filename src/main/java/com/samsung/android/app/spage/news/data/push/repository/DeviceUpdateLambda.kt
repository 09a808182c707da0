/*
 * Binds one deviceUpdate request to the repository as a suspending no-argument function, so the
 * update can be handed on and run later.
 */
package com.samsung.android.app.spage.news.data.push.repository

import com.samsung.android.app.spage.news.data.api.webserver.model.PushDeviceUpdateRequest

class DeviceUpdateLambda(private val repository: PushRepositoryImpl, private val request: PushDeviceUpdateRequest) : suspend () -> Result<Any?> {
    /**
     * The Result from deviceUpdate is returned as is.
     */
    override suspend operator fun invoke(): Result<Any?> = repository.deviceUpdate(request)
}
