/*
 * Fetches the Context from the RunestoneSdkSL module map on every call, and reports a missing
 * entry or any lookup failure as NotRegisteredException.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.Context

import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

// Looks up the Context registered in the service locator.
internal object InjectedContextProvider : () -> Context {
    override fun invoke(): Context {
        try {
            // A missing entry casts to null and is raised as a NullPointerException, so the catch
            // below reports it like any other failure.
            return RunestoneSdkSL.moduleMap[Context::class.java] as Context? ?: throw NullPointerException("null cannot be cast to non-null type android.content.Context")
        } catch (e: Exception) {
            throw NotRegisteredException(e.message ?: "")
        }
    }
}
