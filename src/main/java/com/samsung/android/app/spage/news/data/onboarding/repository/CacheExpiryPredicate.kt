/*
 * Decides whether a Retrofit response must be refreshed by comparing the time since it was
 * received with a fixed age limit. A forced refresh makes the answer true regardless of age.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import retrofit2.Response
import java.util.concurrent.TimeUnit
import kotlin.math.abs

internal class CacheExpiryPredicate(
    val forceRefresh: Boolean,
    val unit: TimeUnit,
    val duration: Long
) : (Response<*>) -> Boolean {
    override fun invoke(response: Response<*>): Boolean = isExpired(response)

    /** @return true if a refresh is forced or the response expired. */
    fun isExpired(response: Response<*>): Boolean {
        // abs keeps the age positive even if the recorded receive time is ahead of the current
        // clock.
        val elapsedTime = abs(response.raw().receivedResponseAtMillis - System.currentTimeMillis())
        // Example: duration 5 with MINUTES gives 300000 ms, so a response received 300000 ms or
        // more ago is expired.
        return forceRefresh || elapsedTime >= unit.toMillis(duration)
    }
}
