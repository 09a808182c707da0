/*
 * Makes a bubble's horizontal spring follow another spring, offset by direction times
 * SpringConstants.OFFSET. The sign is positive when left-aligned and negative otherwise, so
 * direction 1 right-aligned gives end minus OFFSET. Horizontal mode moves the follower's target so
 * it animates, and vertical mode sets its position directly.
 */
package com.facebook.rebound.common

import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.f.SpringConstants
import com.facebook.rebound.listener.BubbleView

internal class SpringXListener(
    private val state: BubbleEvents,
    private val chain: BubbleView,
    private val direction: Int
): SimpleSpringListener() {
    override fun onSpringUpdate(spring: Spring?) {
        if (!state.isDisposed && !state.isPaused) {
            if (state.isHorizontal) {
                chain.springX.setEndValue(spring!!.endValue +
                        direction *
                        SpringConstants.OFFSET *
                        if (state.isLeftAligned)
                            1 else
                            -1)
            } else {
                chain.springX.setCurrentValue(spring!!.currentValue +
                        direction *
                        SpringConstants.OFFSET *
                        if (state.isLeftAligned)
                            1 else
                            -1)
            }
        }
        // This runs even while disposed or paused. The equality is exact, so the springing-X flag
        // clears only when the current value lands exactly on the end value.
        if (spring?.currentValue == spring?.endValue) {
            state.setSpringingX(false)
        }
    }
}
