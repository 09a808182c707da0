/*
 * The companion object is itself a function; invoking it returns InjectedContextProvider, which
 * looks up the Context only when called.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.Context

internal class ContextProviderFactory {

    // Hands out the lazy Context lookup.
    companion object : () -> () -> Context {
        override fun invoke(): () -> Context {
            return InjectedContextProvider
        }
    }
}
