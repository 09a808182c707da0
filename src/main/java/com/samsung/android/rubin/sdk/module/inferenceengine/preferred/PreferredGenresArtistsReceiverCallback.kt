/*
 * Wraps an OnRunestoneEventReceiver as a no-argument function; each invocation calls that
 * receiver's onReceived.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver

internal class PreferredGenresArtistsReceiverCallback(
    private val receiver: OnRunestoneEventReceiver
) : () -> Unit {
    override fun invoke() {
        receiver.onReceived()
    }
}
