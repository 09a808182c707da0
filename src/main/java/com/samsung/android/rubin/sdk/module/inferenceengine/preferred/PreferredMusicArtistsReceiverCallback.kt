/*
 * Adapts an OnRunestoneEventReceiver to a plain () -> Unit, so invoking it forwards directly to
 * onReceived.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver

internal class PreferredMusicArtistsReceiverCallback(
    private val receiver: OnRunestoneEventReceiver
) : () -> Unit {
    override fun invoke() {
        receiver.onReceived()
    }
}
