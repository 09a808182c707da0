/*
 * Returns navigation options with depth-in transitions for forward navigation and depth-out
 * transitions for pop, or null when the system has animators switched off.
 */
package com.samsung.android.app.spage.common.ktx.navigation

import android.animation.ValueAnimator
import androidx.navigation.NavOptions
import com.samsung.android.app.spage.common.TransitionResIds

fun NavOptions.Builder.createAnimatedNavOptions(): NavOptions? {
    // A new builder is created and built here; the receiver builder is not used.
    return if (ValueAnimator.areAnimatorsEnabled()) NavOptions.Builder().apply {
        setEnterAnim(TransitionResIds.depth_in_enter)
        setExitAnim(TransitionResIds.depth_in_exit)
        setPopEnterAnim(TransitionResIds.depth_out_enter)
        setPopExitAnim(TransitionResIds.depth_out_exit)
    }.build() else null
}
