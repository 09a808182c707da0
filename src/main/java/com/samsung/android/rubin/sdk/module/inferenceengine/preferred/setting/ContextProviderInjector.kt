/*
 * Hands out ContextProvider as a function, so callers can resolve the Context lazily.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.setting

import android.content.Context

internal object ContextProviderInjector : () -> () -> Context {

    override fun invoke(): () -> Context = ContextProvider

}
