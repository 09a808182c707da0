/*
 * Supplies the Context by looking up the Context entry in RunestoneSdkSL's module map, and turns
 * any lookup or cast failure into NotRegisteredException, keeping the original message when there
 * is one.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.setting

import android.content.Context
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL

internal object ContextProvider : () -> Context {
    override fun invoke(): Context = try {
        RunestoneSdkSL.moduleMap[Context::class.java] as Context
    } catch (e: Exception) {
        throw NotRegisteredException(e.message ?: "")
    }
}
