/*
 * Builds a new Handler on the main thread's looper each time it is invoked.
 */
package com.samsung.sesl.compose.phone.resources

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
