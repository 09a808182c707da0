/*
 * Copies a source spring's current value straight onto a bubble's vertical spring so both share
 * one Y position, except while the bubble state is disposed or paused.
 */
package com.facebook.rebound.common

import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.listener.BubbleView

internal class SpringYListener(
    private val state: BubbleEvents,
    private val chain: BubbleView
): SimpleSpringListener() {
    override fun onSpringUpdate(spring: Spring?) {
        if (!state.isDisposed && !state.isPaused) {
            chain.springY.setCurrentValue(spring!!.currentValue)
        }
    }
}
