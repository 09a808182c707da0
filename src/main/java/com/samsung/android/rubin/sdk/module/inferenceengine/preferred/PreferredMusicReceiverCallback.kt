/*
 * Lets an OnRunestoneEventReceiver be passed where a () -> Unit is expected, forwarding every
 * invocation to onReceived.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver

internal class PreferredMusicReceiverCallback(
    private val receiver: OnRunestoneEventReceiver
) : () -> Unit {

    override fun invoke() {
        receiver.onReceived()
    }
}
