/*
 * Combines two flags, yielding true only when the second is true and either forceUpdate or the
 * first is.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

private class UpdateFlagCombiner(private val forceUpdate: Boolean) :
    suspend (Boolean, Boolean) -> Boolean {
    /**
     * Example: with forceUpdate false, (false, true) gives false.
     */
    override suspend fun invoke(first: Boolean, second: Boolean): Boolean =
        second && (forceUpdate || first)
}
